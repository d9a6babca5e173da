/*
 * Builds the panel shown with the Item_Buyback_Buy_Ok message. Init inflates the layout, looks up
 * the storage and sell panels and shows the message. Setup then fills both panels from one
 * ItemEntry2, so it works only on panels found during init and must run after construction.
 */
package com.quanefen.sight.common.ui.app

import app.activity.SightDataCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quanefen.sight.common.util.CountFormatter
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData

class Announce121(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    var storagePanel: Announce011? = null
    var sellPanel: Announce012? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce121, this)

        storagePanel = findViewById<Announce011>(R.id.announce011)
        sellPanel = findViewById<Announce012>(R.id.announce012)

        val announceView = findViewById<Announce>(R.id.announce)
        // showMessage is called without a null check, so the layout must contain R.id.announce or
        // init throws a NullPointerException.
        announceView.showMessage(SightDataCache.findNumberedByName("Item_Buyback_Buy_Ok"), null)
    }

    fun setup(item: ItemData.ItemEntry2) {
        storagePanel?.let { panel ->
            panel.sourceIcon?.setText(R.string.ICON_item_storage_buyback)
            panel.arrowIcon?.setText(R.string.ICON_app_action_right)
            panel.destinationName?.setText(R.string.storage_name_bag)

            // A null sellPrice is read as 0, while a non-numeric string makes toInt throw
            // NumberFormatException.
            val price = (item.data.sellPrice ?: "0").toInt()
            panel.gilText?.text =
                android.support.v4.media.session.a_2.w("-", CountFormatter.format(price))

            panel.destinationIcon?.visibility = View.GONE
            panel.destinationDetail?.visibility = View.GONE
        }

        sellPanel?.setup(item)
    }
}
