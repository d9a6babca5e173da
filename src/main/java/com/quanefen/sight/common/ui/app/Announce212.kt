/*
 * Inflates the announce212 layout, exposes its Announce023 and Announce024 children for callers to
 * fill, and shows the Venture_Request_Ok message during init.
 */
package com.quanefen.sight.common.ui.app

import app.activity.SightDataCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class Announce212(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var venturePanel: Announce023? = null
    var ventureRewardPanel: Announce024? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce212, this)

        venturePanel = findViewById<Announce023>(R.id.announce023)
        ventureRewardPanel = findViewById<Announce024>(R.id.announce024)

        val announceView = findViewById<Announce>(R.id.announce)
        // Unlike the safe calls in Announce201, this call assumes the layout holds R.id.announce,
        // so a missing view throws during construction.
        announceView.showMessage(SightDataCache.findNumberedByName("Venture_Request_Ok"), null)
    }
}
