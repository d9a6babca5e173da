/*
 * Lists blocked contacts in a RecyclerView backed by AddressBookAdapter2. Data comes from the
 * ChatListModel's blackList, observed through BlackListLoadedHandler, and the observer is attached
 * before loadList(false) starts the load.
 */
package com.quanefen.sight.view

import android.os.Bundle

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.AddressBookAdapter2
import app.listeners.AddressBookPage
import app.listeners.BlackListLoadedHandler
import app.ui2.AppUtils
import widget.ChatListModel

import com.square_enix.android_googleplay.ffxivcomapp_e.R

import unnamed.ClickHandler

class BlackListActivity : AddressBookPage() {
    companion object {
        const val IDLE_STATE = 0
    }

    var blackListView: RecyclerView? = null
    var blackListAdapter: AddressBookAdapter2? = null
    /**
     * The viewModels delegate creates the model lazily on first access, here in onCreate, and
     * scopes it to this activity.
     */
    val viewModel: ChatListModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isFinishing) {
            setContentView(R.layout.activity_black_list)

            blackListView = findViewById(R.id.recycler_black_list)
            // The layout manager is set only when the view was found; the adapter is created
            // either way.
            blackListView?.also { AppUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
            blackListAdapter = AddressBookAdapter2(this)
            blackListView?.setAdapter(blackListAdapter)

            setTitleText(R.string.a016_title)
            setTitleClickListener(ClickHandler(this, 6))

            viewModel.blackList.observe(this, BlackListLoadedHandler(this))
            viewModel.loadList(false)
            notifyStatus(-1, true)
        }
    }
}
