/*
 * Builds the panel shown with the Item_Buyback_Get_Ok message. Init inflates the layout, resolves
 * the storage and sell panels and shows the message. Setup later fills them from an ItemEntry2,
 * skipping any panel that was not found.
 */
package com.quanefen.sight.common.ui.app

import app.activity.SightDataCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData

class Announce122(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var storagePanel: Announce011? = null
    var sellPanel: Announce012? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce122, this)

        storagePanel = findViewById<Announce011>(R.id.announce011)
        sellPanel = findViewById<Announce012>(R.id.announce012)

        val announceView = findViewById<Announce>(R.id.announce)
        // The layout must hold R.id.announce, because showMessage is called without a null check.
        announceView.showMessage(SightDataCache.findNumberedByName("Item_Buyback_Get_Ok"), null)
    }

    fun setup(item: ItemData.ItemEntry2) {
        storagePanel?.let { panel ->
            panel.sourceIcon?.setText(R.string.ICON_item_storage_buyback)
            panel.arrowIcon?.setText(R.string.ICON_app_action_right)
            panel.destinationName?.setText(R.string.storage_name_bag)

            panel.destinationIcon?.visibility = View.GONE
            panel.destinationDetail?.visibility = View.GONE
            // Unlike Announce121's setup, this one hides the gil row, so no price is read from the
            // item.
            panel.gilContainer?.visibility = View.GONE
        }

        sellPanel?.setup(item)
    }
}
