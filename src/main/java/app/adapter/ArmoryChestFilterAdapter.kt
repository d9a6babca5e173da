/*
 * Shows filter categories as rows, each holding a nested vertical list of icon glyphs built from
 * that category's item keys. Binding an outer row creates a new inner adapter, hands it the
 * category's keys, and marks it selected when the category equals selectedCategory, which tints
 * every icon in that row. Clicks on a row go through a dispatcher that carries the bound category.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model3.ItemKey
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ArmoryChestFilterAdapter(val context: Context?,
                               val listener: FilterListener) : SectionedListAdapter(ArrayList()) {
    /**
     * Category value of the highlighted row; -1 highlights none unless some category itself uses
     * -1.
     */
    var selectedCategory = -1

    interface FilterListener {
        fun onFilterSelected(index: Int)
    }

    class FilterCategory(val category: Int, val items: List<ItemKey>) {
    }

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconList = view.findViewById<RecyclerView>(R.id.recycler_icon_list)
        val separator = view.findViewById<View>(R.id.view_separator)
    }

    inner class FilterIconAdapter(val context: Context?) : SectionedListAdapter(ArrayList()) {
        /**
         * Applies to every icon of this inner list, since each bind reads it to choose the active
         * or base colour.
         */
        var selected = false

        inner class FilterIconViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as? FilterIconViewHolder
            val item = items[position] as? ItemKey

            /**
             * Positions holding anything other than an ItemKey are left unbound.
             */
            if (vh == null || item == null) return

            val tvIcon = vh.itemView as QUANEFENAppIcon
            /**
             * The glyph comes from a string resource named after the key's tag, so a tag "A" reads
             * ICON_A.
             */
            tvIcon.setText(ResourceUtil.getResourceId("string", "ICON_${item.tag}"))
            tvIcon.setTextColor(if (selected)
                ResourceUtil.getColor(context, "ItemCategoryIconActiveColor")
            else
                ResourceUtil.getColor(context, "ItemCategoryIconBaseColor"))
        }

        override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.row_armory_chest_filter_icon, parent, false)
            return FilterIconViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? FilterViewHolder
        val item = items[position] as? FilterCategory

        if (item == null || vh == null) return

        // A new layout manager and adapter are attached on every bind, so a recycled row never
        // keeps the previous category's icons or selection.
        vh.iconList.layoutManager = LinearLayoutManager(context)
        val adapter = FilterIconAdapter(context)
        vh.iconList.adapter = adapter

        // Set before the keys are handed over, so the icons bind with this row's selection state.
        adapter.selected = item.category == selectedCategory
        adapter.setItems(item.items)

        vh.itemView.setOnClickListener(OnClickDispatcher(18, this, item))

        // The divider shows under every row except the last; with three rows, positions 0 and 1
        // show it and position 2 hides it.
        vh.separator.visibility =
                if (position != items.size - 1)
                    View.VISIBLE
                else
                    View.GONE
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_armory_chest_filter, parent, false)
        return FilterViewHolder(view)
    }
}
