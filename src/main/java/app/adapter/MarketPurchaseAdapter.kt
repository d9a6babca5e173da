/*
 * Shows catalog listings as RecyclerView rows, each with an item icon, a name, a count and, for
 * favorited items, a watch price. ListAdapter diffs submitted lists with ListingRefArg.DIFF, and
 * rows bind from currentList. Favorite state is asked of the PurchaseListener on every bind rather
 * than kept here, and taps and long presses are handed back to it. Each bind also builds a fresh
 * ItemPopupMenu for the row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.icon.ItemIconModel
import app.model.CatalogListing
import app.model.FavoriteItem
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketPurchaseAdapter(
    private val context: Context,
    val listener: PurchaseListener
) : ListAdapter<CatalogListing.ListingRefArg, RecyclerView.ViewHolder>(CatalogListing.ListingRefArg.DIFF) {

    /**
     * Host side of the adapter: it answers favorite lookups by item id and handles taps and long
     * presses.
     */
    interface PurchaseListener {
        fun onItemLongClick(
            itemPopupMenu: ItemPopupMenu,
            item: CatalogListing.ListingRefArg,
            favoriteItem: FavoriteItem?
        )

        fun onItemClick(item: CatalogListing.ListingRefArg)
        fun findFavoriteItem(id: Int): FavoriteItem?
        fun isFavorite(id: Int): Boolean
    }

    inner class PurchaseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemName: TextView = view.findViewById(R.id.txt_item)
        val itemCount: TextView = view.findViewById(R.id.txt_count)
        val watchPriceLayout: LinearLayout = view.findViewById(R.id.layout_watch_price)
        val watchPriceText: QUANEFENTextView = view.findViewById(R.id.txt_watch_price)
        val divider: View = view.findViewById(R.id.divider)
    }

    init {
        SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_item, parent, false)
        return PurchaseItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = (holder as? PurchaseItemViewHolder) ?: return

        // With an empty list there is nothing to read from currentList, so binding stops.
        if (itemCount < 1) return

        val item = currentList[position]

        itemHolder.itemIcon.also { commonItemIcon ->
            commonItemIcon.viewState = ItemIconModel.ViewMode.VIEW_MODE_CATALOG_ITEM
            // The favorite flag on the icon comes from the listener, not from the listing itself.
            commonItemIcon.itemIconData = (
                ItemIconModel.fromCatalog(
                    item,
                    null,
                    listener.isFavorite(item.id)
                )
            )
        }

        // The item's name from the game data (the listing key's name is the item database id).
        itemHolder.itemName.text = item.itemDetails.name
        itemHolder.itemCount.text = ResourceUtil.getFormattedString(
            context,
            "p002_header_items",
            listOf(item.count.toString())
        )

        val favoriteItem = listener.findFavoriteItem(item.id)
        // also returns the favorite unchanged, so isWatchItem is true exactly when
        // findFavoriteItem found one.
        val isWatchItem = favoriteItem?.also {
            itemHolder.watchPriceLayout.visibility = View.VISIBLE
            // A null or sub-1 watch price, e.g. 0, shows the unknown-gil text, while 1500 is
            // passed through CountFormatter into format_lower_gil.
            if (it.watchPrice != null && it.watchPrice >= 1) {
                itemHolder.watchPriceText.text = ResourceUtil.getFormattedString(
                    context,
                    "format_lower_gil",
                    listOf(CountFormatter.format(it.watchPrice))
                )
            }
            else {
                itemHolder.watchPriceText.text = ResourceUtil.getFormattedString(context, "format_unknown_gil", null)
            }
        } != null

        // Holders are recycled, so a row that showed a favorite earlier must be hidden again here.
        if (!isWatchItem) {
            itemHolder.watchPriceLayout.visibility = View.GONE
        }

        itemHolder.itemView.also { view ->
            view.setOnClickListener {
                listener.onItemClick(item)
            }

            // The add-favorite entry is always visible, while the delete entry is visible only
            // when the item is already a favorite.
            val popupMenu = ItemPopupMenu(context, view).also {
                it.favoriteItem.isVisible = true
                it.favoriteDelItem.isVisible = isWatchItem
            }

            // Returning true consumes the long press, so no click follows it.
            view.setOnLongClickListener {
                listener.onItemLongClick(popupMenu, item, favoriteItem)
                true
            }
        }
    }
}
