/*
 * Inflates the announce112 layout into this LinearLayout and keeps its Announce011 child in
 * storagePanel so callers can fill the storage panel.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class Announce112(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var storagePanel: Announce011? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce112, this)

        storagePanel = findViewById<Announce011>(R.id.announce011)
    }
}
