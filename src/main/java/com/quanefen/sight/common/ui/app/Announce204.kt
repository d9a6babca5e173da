/*
 * Inflates the announce204 layout and keeps its storage and sell panels for callers to fill. It
 * shows the Market_Cancel_Ok message once during init and has no setup method of its own.
 */
package com.quanefen.sight.common.ui.app

import app.activity.SightDataCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class Announce204(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var storagePanel: Announce011? = null
    var sellPanel: Announce012? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce204, this)

        storagePanel = findViewById<Announce011>(R.id.announce011)
        sellPanel = findViewById<Announce012>(R.id.announce012)

        val announceView = findViewById<Announce>(R.id.announce)
        // Init throws if the layout lacks R.id.announce.
        announceView.showMessage(SightDataCache.findNumberedByName("Market_Cancel_Ok"), null)
    }
}
