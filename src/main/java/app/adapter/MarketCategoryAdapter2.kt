/*
 * Shows market search categories as collapsible sections, each row holding a grid of category
 * tiles. Binding a row takes its ListingBundle: the header key becomes the holder's categoryIndex
 * and, looked up in closedSections, decides whether the grid is shown, while the bundle's items
 * are copied into a new CategoryItemAdapter for that row's grid. closedSections comes from
 * SettingUtil and columnCount from a resource, both set once at construction and then read by
 * holders and tile adapters. Header taps and tile taps both go through OnClickDispatcher, with
 * codes 28 and 29.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.data.ListingBundle
import app.model3.ProfileInfo as ItemSearchCategory
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketCategoryAdapter2(
    val context: Context,
    val listener: OnCategoryClickListener) :
    BaseListAdapter(ArrayList()) {

    interface OnCategoryClickListener
    {
        fun onCategorySelected(value: ItemSearchCategory)
    }

    /**
     * Keys of sections to show collapsed, read on every bind, so a change here only shows on a
     * row's next bind.
     */
    val closedSections: MutableList<Int>
    var columnCount = 1

    init {
        closedSections = SettingUtil.getCategorySectionClose().toMutableList()
        // Holders copy this into their grid when created, so it has to be set here before any
        // holder exists.
        columnCount = SightApplication.instance.applicationContext.resources.getInteger(R.integer.market_category_section)
    }

    inner class CategoryViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val titleView: TextView
        val gridView: ExpandableGridView
        val iconView: QUANEFENAppIcon
        val checkBox: AppCompatCheckBox
        /**
         * Holds the bound bundle's header key; if the header or key is null the assignment is
         * skipped and the previous value stays.
         */
        var categoryIndex: Int = 0
        init {
            val layout: LinearLayout = itemView.findViewById(R.id.layout_category)
            titleView = itemView.findViewById(R.id.txt_category)
            gridView = itemView.findViewById(R.id.grid_category)
            gridView.setNumColumns(columnCount)
            iconView = itemView.findViewById(R.id.icon_slide)
            checkBox = itemView.findViewById(R.id.checkbox)

            // The whole header layout is the tap target; the holder and this adapter are passed
            // along with code 28.
            layout.setOnClickListener(OnClickDispatcher(28, this, this@MarketCategoryAdapter2))
        }

        /**
         * Keeps icon, checkbox and grid in step: closed gives the slide-down icon, an unchecked
         * box and a grid removed from layout with GONE.
         */
        fun setExpanded(closed: Boolean)
        {
            iconView.setText(if (closed) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
            checkBox.setChecked(!closed)
            gridView.setVisibility(if (closed) View.GONE else View.VISIBLE)
        }
    }


    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_list_select, parent, false)
        return CategoryViewHolder(convertView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as? CategoryViewHolder
        val listing = items[position] as? ListingBundle
        val listitem = (items[position] as? ListingBundle)?.header
        val index = listitem?.key
        if (holder!=null && index!=null) {
            holder.categoryIndex = index
        }
        val title  = listitem?.title
        if (holder!=null) {
            if (title != null) {
                holder.titleView.setText(ResourceUtil.formatString(context, title, null))
            }
            // closedSections holds only Ints, so a null key is never found and such a section
            // shows expanded.
            holder.setExpanded(closedSections.contains(index))
        }
        // A fresh tile adapter is made on every bind and replaces the grid's previous one.
        val categoryAdapter = CategoryItemAdapter(context)
        if (holder!=null) {
            holder.gridView.setAdapter(categoryAdapter)
            holder.gridView.setExpanded(true)
        }
        // A missing or non-ListingBundle entry leaves the grid empty.
        val items = listing?.items ?: emptyList()
        categoryAdapter.items.clear()
        categoryAdapter.items.addAll(items)
        categoryAdapter.notifyDataSetChanged()
    }

    inner class CategoryItemAdapter(val context: Context) : BaseAdapter()
    {
        val items = ArrayList<Any>()
        override fun getCount(): Int {
            return items.size
        }
        override fun getItem(position: Int): Any {
            return items.get(position);
        }
        override fun getItemId(position: Int): Long {
            return position.toLong();
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Tiles must be ItemSearchCategory values; any other item fails this cast.
            val category = getItem(position) as ItemSearchCategory
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.column_item_search_category_list, parent, false)
            }

            val view_icon_layout = convertView?.findViewById<RoundedCornersRelativeLayout>(R.id.view_icon_layout)
            view_icon_layout?.applyGradientColors(
                    ResourceUtil.getColor(context,category.meta.startColor),
                    ResourceUtil.getColor(context,category.meta.endColor)
            )
            val icon_category_icon = convertView?.findViewById<QUANEFENAppIcon>(R.id.icon_category)
            // The icon text is the string resource named "ICON_" followed by the category path.
            icon_category_icon?.setText(ResourceUtil.formatString(context, "ICON_${category.path}", null))
            val txt_category_name = convertView?.findViewById<TextView>(R.id.txt_category_name)
            txt_category_name?.setText(category.label)
            // A tile tap sends this outer adapter and the tapped category with code 29.
            convertView?.setOnClickListener (app.ui.listeners.OnClickDispatcher(
                    29,
                    this@MarketCategoryAdapter2,
                    category))
            val divider = convertView?.findViewById<View>(R.id.divider)
            // the divider is hidden for the items in the last grid row
            val countCompare = count % columnCount
            // A full last row gives 0 as remainder, so it counts as columnCount tiles rather than
            // none.
            val lastRowCount = if (countCompare == 0) columnCount else countCompare
            // With 7 tiles and 3 columns, 7 % 3 = 1, so lastRowCount is 1 and positions 0 to 5
            // show dividers; with 6 tiles lastRowCount is 3 and only positions 0 to 2 do.
            divider?.visibility = if ((count - lastRowCount) > position)  View.VISIBLE else View.GONE

            return convertView
        }
    }
}
