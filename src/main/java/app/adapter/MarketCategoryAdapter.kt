/*
 * Shows market categories in sections. Each RecyclerView row is a ListingBundle: its header title
 * becomes a heading, and its items fill a grid of category tiles. A nested BaseAdapter draws each
 * ProfileInfo in the grid as a gradient tile with an icon. It routes the tile's clicks through
 * SwitchClickListener with code 25 and the outer adapter. CategorySelectListener is the callback
 * the outer adapter keeps.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ListingBundle
import app.model3.ProfileInfo
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * カテゴリ選択時のアダプタ
 */
class MarketCategoryAdapter(
    val context: android.content.Context,
    val listener: CategorySelectListener
) : SectionedListAdapter(ArrayList()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CategoryViewHolder
        val viewItem = items[position] as? ListingBundle
        // A null item passes a null title key to the formatter.
        viewHolder?.titleView?.text = ResourceUtil.getFormattedString(context, viewItem?.header?.title, null)

        // A fresh grid adapter is made on every bind, so a recycled row carries no tiles from its
        // previous item.
        val adapter = CategoryGridAdapter(context)
        viewHolder?.gridView?.run {
            this.adapter = adapter
            setExpanded(true)
        }

        // A null item or null items list leaves the grid with its new empty adapter, so only the
        // title shows.
        viewItem ?: return
        val categories = viewItem.items ?: return
        adapter.items.clear()
        adapter.items.addAll(categories)
        // The adapter was attached to the grid before the items were filled, so this notify makes
        // the grid draw them.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: RecyclerView, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_select, parent, false)

        return CategoryViewHolder(view)
    }

    inner class CategoryGridAdapter(val context: android.content.Context) : BaseAdapter() {

        /**
         * Filled from ListingBundle.items by the outer bind; only ProfileInfo entries are drawn.
         */
        val items = ArrayList<Any?>()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any? {
            return items[position]
        }

        /**
         * The position serves as the id, so ids change when the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            // Entries that are not ProfileInfo return convertView unchanged, which may be null.
            val viewItem = getItem(position) as? ProfileInfo ?: return convertView
            var view = convertView

            // A recycled view is reused; inflation happens only when none is given.
            if (view == null) {
                val layoutId = R.layout.column_item_search_category
                view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            }

            view.findViewById<RoundedCornersRelativeLayout>(R.id.view_layout)?.run {
                // The gradient's two colours are ResourceUtil colour keys taken from meta.subtitle
                // and meta.author.
                applyGradientColors(
                    ResourceUtil.getColor(context, viewItem.meta.subtitle),
                    ResourceUtil.getColor(context, viewItem.meta.author)
                )
            }

            val iconView = view.findViewById<QUANEFENAppIcon>(R.id.icon_category)
            // The icon text key is "ICON_" plus the path; for example, path "weapon" gives the key
            // ICON_weapon.
            iconView?.text = ResourceUtil.getFormattedString(context, "ICON_${viewItem.path}", null)

            // this@MarketCategoryAdapter passes the outer adapter, not the grid adapter.
            view.setOnClickListener(SwitchClickListener(25, this@MarketCategoryAdapter, viewItem))

            return view
        }
    }

    interface CategorySelectListener {
        fun onCategorySelected(category: ProfileInfo)
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView = view.findViewById<TextView>(R.id.txt_category)
        val gridView = view.findViewById<ExpandableGridView>(R.id.grid_category)
    }
}
