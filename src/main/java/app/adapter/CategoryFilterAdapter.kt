/*
 * Binds FilterCategory entries to RecyclerView rows, each row showing an icon looked up from the
 * entry's icon name and the entry's label. Rows are inflated from one layout, filled from the
 * inherited items list, and the list is replaced through updateList. Each row's click goes to an
 * OnClickDispatcher built with this adapter and that row's entry.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model3.FilterCategory
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CategoryFilterAdapter(private val context: Context?, val listener: CategoryFilterListener) : BaseListAdapter(ArrayList<FilterCategory>() as MutableList<Any?>) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.row_item_list_category_filter, parent, false)
        return CategoryFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts are safe casts, so a holder of another type or an item that is not a
        // FilterCategory leaves the row unbound instead of throwing.
        val vh = holder as? CategoryFilterViewHolder
        val entry = this.items.get(position) as? FilterCategory
        if (vh != null && entry != null) {
            // The string resource is looked up by name: an iconName of "home" gives the key
            // "ICON_home", and the id found for it is set as the icon's text.
            val iconKey = "ICON_" + entry.iconName
            val labelId = ResourceHelper.getResourceId("string", iconKey)
            vh.icon.setText(labelId)
            vh.filterText.text = entry.label
            val clickListener = OnClickDispatcher(25, this, entry)
            vh.itemView.setOnClickListener(clickListener)
        }
    }

    //region <CategoryFilterViewHolder>

    /** Shows [categories] (none for null). */
    fun updateList(categories: List<FilterCategory>?) = setItems(categories.orEmpty())

    inner class CategoryFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_filter)
        val filterText: TextView = itemView.findViewById(R.id.txt_filter)
    }

    //endregion
    //region <CategoryFilterListener>

    interface CategoryFilterListener {
        fun onCategorySelected(category: FilterCategory)
    }

    //endregion
}
