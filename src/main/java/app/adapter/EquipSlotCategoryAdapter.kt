/*
 * Shows a vertical list of equipment slot categories, one row per SlotCategory held in the
 * BaseListAdapter items. Each row gets its own ItemGridAdapter2 in a nested grid. A category with
 * no items shows an icon instead of the grid. That icon comes from the first ItemKey in
 * equipSlotCategories whose tertiary equals the category key, so that list should be set before
 * rows bind. Every nested grid adapter receives the same selectedItems list and listener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemData
import app.model3.ItemKey
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable

class EquipSlotCategoryAdapter(
    private val context: Context?,
    private val slotWidth: Int,
    private val listener: ItemGridAdapter2.ItemGridListener?,
    val selectedItems: MutableList<ItemData.ItemEntry2>,
) : BaseListAdapter(arrayListOf()) {

    inner class SlotCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemGrid: ExpandableGridView = view.findViewById(R.id.expandable_items)
        val emptyFrame: RelativeLayout = view.findViewById(R.id.frame_empty)
        val emptyIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_empty)
        val separator: View = view.findViewById(R.id.view_separator)
    }

    /**
     * The key is compared with ItemKey.tertiary to find the icon for an empty slot.
     */
    class SlotCategory(
        val key: Int,
        val items: List<ItemData.ItemEntry2>,
    ) : Serializable

    /**
     * Lookup table for empty-slot icons; assigning it does not notify the adapter, so rows already
     * bound keep their icon.
     */
    var equipSlotCategories: List<ItemKey> = arrayListOf()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(context).inflate(R.layout.equip_slot_category_item_list, parent, false).let {
            SlotCategoryViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder0: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or an items entry that is not a SlotCategory, returns without
        // binding anything.
        val holder = holder0 as? SlotCategoryViewHolder ?: return
        val category = super.items[position] as? SlotCategory ?: return

        // A new grid adapter is built on every bind. All of them share selectedItems, so a
        // selection made in one row is seen by the others.
        val itemAdapter = ItemGridAdapter2(context, slotWidth, listener, selectedItems)
        holder.itemGrid.setExpanded(true)
        holder.itemGrid.adapter = itemAdapter

        val items = category.items
        if (items.isEmpty()) {
            // An empty slot shows the icon of the matching slot key instead of the grid
            val item = equipSlotCategories.firstOrNull(SlotItemMatcher(category))
            // The icon text is set only when a matching key with a non-empty tag exists; otherwise
            // emptyIcon keeps its current text.
            if (!item?.tag.isNullOrEmpty()) {
                // The string resource is found by name, e.g. a tag X resolves the string named
                // ICON_X.
                val resId = ResourceUtil.getResourceId("string", "ICON_${item?.tag}")
                holder.emptyIcon.setText(resId)
            }
        } else {
            itemAdapter.setItems(items)
        }

        holder.itemGrid.isVisible = items.isNotEmpty()
        holder.emptyFrame.isVisible = items.isEmpty()
        // The separator is hidden only under the last row.
        holder.separator.isVisible = position != this.items.lastIndex
    }

    /**
     * Used as the firstOrNull predicate: for a slot with key 3 it accepts the first ItemKey whose
     * tertiary is 3 and whose tag is not null.
     */
    class SlotItemMatcher(private val slot: SlotCategory) : (ItemKey) -> Boolean {
        override fun invoke(item: ItemKey): Boolean {
            return item.tertiary == slot.key && item.tag != null
        }
    }
}
