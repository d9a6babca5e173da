/*
 * Shows a summary screen for the black list. On creation it sets the layout, routes the view
 * model's list updates through a count callback into a summary callback, loads the address book
 * with fromLocal set, and sets the title. Two view handlers either show a guide dialog built from
 * a cached entry or open the full black list screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.activity.SightDataCache
import app.error.AnalyticsEvent2
import app.listeners.AddressBookPage
import app.listeners.BlackListCountCallback
import app.listeners.BlackListSummaryCallback
import app.ui2.DialogView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import widget.ChatListModel

class BlackListSummaryActivity : AddressBookPage() {
    companion object {
        const val ROW_INDEX = 0
    }
    /** 画面全体のModel  */
    private val viewModel: ChatListModel by viewModels<ChatListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before inflating the layout or observing data if the activity is already
        // finishing.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_black_list_summary)

        // Forward list updates from the view model to the summary callback
        val blackListSummaryCallback: BlackListSummaryCallback =
            BlackListSummaryCallback(this)
        // Using this activity as lifecycle owner ties delivery of updates to its lifecycle.
        viewModel.listData.observe(this, Observer(BlackListCountCallback(blackListSummaryCallback)))

        viewModel.setOnlineOnly(false)
        notifyStatus(-1, true)
        // The black list comes from the address book stored by the address book screen.
        viewModel.loadAddressBook(fromLocal = true)

        setTitleText(R.string.a016_title)
    }

    fun showBlackListGuideDialog(view: View) {
        // The entry may be null when the cache has no match, and it is passed to the dialog as is
        // along with an empty parameter map.
        val entry: AnalyticsEvent2? = SightDataCache.findEntryByName(BA.xA)
        val param: Map<String, List<String>> = HashMap()
        val dialog: DialogView = DialogView(this, entry, param)
        dialog.show()
    }

    fun toBlackListActivity(view: View) {
        startActivity(Intent(this, BlackListActivity::class.java))
    }
}
