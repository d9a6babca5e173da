/*
 * Shows item-category filter icons in a list and tracks one selected category, plus whether
 * filtering is enabled. Binding picks each icon's glyph and colour from those two fields. A long
 * click goes through LongClickAction mode 1, which stores the tapped category as selected, redraws
 * every row and calls onItemClick.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model3.LabelKey
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ItemFilterAdapter(val context: Context, val listener: ItemFilterListener) : SectionedListAdapter(mutableListOf()) {
    inner class ItemFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_filter)
    }

    interface ItemFilterListener {
        fun onItemClick(labelKey: LabelKey)
        fun onItemLongClick(labelKey2: LabelKey)
    }

    var selectedItem : LabelKey? = null
    var enabled = true

    /** The selected kind and whether kinds can be picked, under the item list's names. */
    var selectedKind: LabelKey?
        get() = selectedItem
        set(value) { selectedItem = value }
    var selectable: Boolean
        get() = enabled
        set(value) { enabled = value }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as? ItemFilterViewHolder ?: return
        val labelKey = items[position] as? LabelKey ?: return

        // The glyph is looked up as a string resource named ICON_ followed by the label's detail,
        // so a detail of 5 would look up ICON_5.
        val resId = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_${labelKey.detail}")
        holder.icon.setText(resId)
        val icon = holder.icon
        // Disabled overrides selection, so every row gets the disable colour. When enabled, only
        // the row equal to selectedItem gets the active colour and the rest keep the base colour.
        var colorKey = "ItemCategoryIconBaseColor"
        if (enabled) {
            if (labelKey == selectedItem) {
                colorKey = "ItemCategoryIconActiveColor"
            }
        } else {
            colorKey = "ItemCategoryIconDisableColor"
        }
        icon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, colorKey))

        holder.itemView.setOnClickListener(SwitchClickListener(22, this@ItemFilterAdapter, labelKey))
        holder.itemView.setOnLongClickListener(LongClickAction(this@ItemFilterAdapter, labelKey, 1))
        // Disabling the row view keeps it from firing its click handlers while filtering is off.
        holder.itemView.isEnabled = enabled
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ItemFilterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_list_kind_filter,
            parent, false))
    }
}
