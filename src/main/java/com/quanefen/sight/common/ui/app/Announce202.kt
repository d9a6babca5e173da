/*
 * Inflates the announce202 layout and shows the Market_SellList_Start_Ok message once during init.
 * Setup hands the MarketEntry to the Announce021 child.
 */
package com.quanefen.sight.common.ui.app

import app.activity.SightDataCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.MarketEntry

class Announce202(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var sellListView: Announce? = null
    var selectionPanel: Announce021? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce202, this)

        sellListView = findViewById<Announce>(R.id.announce)
        selectionPanel = findViewById<Announce021>(R.id.announce021)

        val message = SightDataCache.findNumberedByName("Market_SellList_Start_Ok")
        // If R.id.announce is absent, the safe call leaves the message unshown instead of
        // throwing.
        sellListView?.showMessage(message, null)
    }

    fun setup(selection: MarketEntry) {
        selectionPanel?.setup(selection)
    }
}
