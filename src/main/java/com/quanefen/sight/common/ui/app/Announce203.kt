/*
 * Inflates the announce203 layout and passes the ItemEntry given to setup straight to its
 * Announce022 child. Setup does nothing if that child was not found.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData

class Announce203(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var itemPanel: Announce022? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce203, this)

        itemPanel = findViewById<Announce022>(R.id.announce022)
    }

    fun setup(item: ItemData.ItemEntry) {
        itemPanel?.setup(item)
    }
}
