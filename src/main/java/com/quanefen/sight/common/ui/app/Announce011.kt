/*
 * Shows a storage move as an origin icon, a right arrow, and a destination icon and name, with the
 * gil and transaction views always hidden. The constructor inflates the layout into this view and
 * binds all seven views. bindStorage then fills them for one move. Because it only overwrites some
 * views in some cases, a reused row can keep values from an earlier bind. The read-only aliases
 * return the same view objects under other names.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData

public class Announce011 : android.widget.LinearLayout
{
    // Each view field stays null until the constructor's lookup, and it stays null if its id is
    // missing from the layout.
    var originIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? = null
    var directionIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? = null
    var destinationIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? = null
    var destinationText: android.widget.TextView? = null
    var gilText: android.widget.TextView? = null
    var transactionView: android.widget.LinearLayout? = null
    var transactionText: android.widget.TextView? = null

    // The same views under the names the buyback announcements use.
    val sourceIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? get() = originIcon
    val arrowIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? get() = directionIcon
    val destinationName: android.widget.TextView? get() = destinationText
    val destinationDetail: android.widget.LinearLayout? get() = transactionView
    val gilContainer: android.widget.TextView? get() = gilText

    constructor(context: Context, attrs: android.util.AttributeSet) : super(context, attrs)
    {
        val view = android.view.LayoutInflater.from(context).inflate(R.layout.announce011, this as android.widget.LinearLayout)

        originIcon = view.findViewById(R.id.icon_origin)
        directionIcon = view.findViewById(R.id.icon_direction)
        destinationIcon = view.findViewById(R.id.icon_destination)
        destinationText = view.findViewById(R.id.txt_destination)
        gilText = view.findViewById(R.id.txt_gil)
        transactionView = view.findViewById(R.id.view_transaction)
        transactionText = view.findViewById(R.id.txt_transaction)
    }

    public fun bindStorage(fromStorage: String, itemFrom: ItemData.Inventory?, toStorage: String, itemTo: ItemData.Inventory?)
    {
        // "armoryChest" is the only storage name handled specially; any other name takes the
        // origin glyph from itemFrom.
        if (fromStorage != "armoryChest")
        {
            // If itemFrom or its icon is null, originIcon keeps whatever glyph it showed before.
            if (itemFrom != null && itemFrom.icon != null)
            {
                originIcon?.setText(itemFrom.icon)
            }
        }
        else
            originIcon?.setText(R.string.ICON_item_storage_ac)
        // The arrow glyph is set on every call, whatever the storages are.
        directionIcon?.setText(R.string.ICON_app_action_right)
        if (toStorage != "armoryChest")
        {
            // With a non-armory destination and a null itemTo, the destination icon, its
            // visibility and the name all stay as an earlier bind left them.
            if (itemTo != null)
            {
                destinationIcon?.setText(itemTo.icon)
                destinationIcon?.setVisibility(android.view.View.VISIBLE)

                destinationText?.setText(itemTo.name)
            }
        }
        else
        {
            // A later non-armory bind with an item sets this back to visible.
            destinationIcon?.setVisibility(android.view.View.GONE)

            destinationText?.setText(R.string.storage_name_armory)
        }
        // These two views are hidden on every call, and nothing in this class shows them again.
        gilText?.setVisibility(android.view.View.GONE)
        transactionView?.setVisibility(android.view.View.GONE)
    }
}
