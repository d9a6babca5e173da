/*
 * Shows FavoriteItem rows through a ListAdapter, so setItems hands the list to submitList and DIFF
 * decides which rows rebind. Each bind fills name, watch price, notification mark and divider,
 * then asks the listener whether the catalog has the item before setting the tap and long-press
 * handlers. The long press goes through LongClickHandler4 with an ItemPopupMenu built during that
 * bind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.FavoriteItem
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Rows of the market favourites list: item name, watched price and the notification mark. Taps
 * open the item's listings; a long press offers the purchase menu. Both go to [listener].
 */
class ChatRoomPresenter(
    val context: Context,
    val listener: AdapterCallbacks
) : ListAdapter<FavoriteItem, RecyclerView.ViewHolder>(DIFF) {

    /** The notification check times the favourites screen last chose. */
    var checkTimes: List<Int> = emptyList()

    /** Shows [items] as the new rows. */
    fun setItems(items: List<FavoriteItem>) {
        // ListAdapter diffs off the main thread and ignores a resubmitted identical list instance,
        // so pass a new list to have changes shown.
        submitList(items)
    }

    interface AdapterCallbacks {
        fun openItemDetail(item: FavoriteItem)
        fun loadPurchaseData(menu: ItemPopupMenu, item: FavoriteItem)
        fun getPriceInfo(itemId: Int): FavoriteItem?
        fun isInCatalog(itemId: Int): Boolean
    }

    inner class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.requireViewById<TextView>(R.id.txt_item)
        val watchPriceText: TextView = view.requireViewById<TextView>(R.id.txt_watch_price)
        val notificationIcon: QUANEFENAppIcon = view.requireViewById<QUANEFENAppIcon>(R.id.icon_notification)
        val divider: View = view.requireViewById<View>(R.id.divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_favorite, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? FavoriteViewHolder ?: return
        val item = getItem(position)
        // The name falls back from name to itemInfo's name, then to an empty string.
        vh.itemName.text = item.name ?: item.itemInfo?.name ?: ""
        // A watch price below 1 shows as unknown.
        vh.watchPriceText.text = if (item.watchPrice >= 1) {
            // For a watchPrice of 1500 the template gets one argument,
            // CountFormatter.format(1500).
            ResourceUtil.ResourceHelper.formatString(context, "format_lower_gil", listOf(CountFormatter.format(item.watchPrice)))
        } else {
            ResourceUtil.ResourceHelper.formatString(context, "format_unknown_gil", null)
        }
        vh.notificationIcon.visibility = if (item.hasNotification) View.VISIBLE else View.GONE
        // With five rows only position 4 hides its divider.
        vh.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        // Items missing from the catalog cannot be opened or bought.
        val inCatalog = listener.isInCatalog(item.catalogId)
        vh.itemView.isEnabled = inCatalog
        vh.itemView.setOnClickListener { listener.openItemDetail(item) }
        // A new popup menu is built on each bind, anchored to the row, and handed to
        // LongClickHandler4 with kind 2.
        val popupMenu = ItemPopupMenu(context, vh.itemView)
        vh.itemView.setOnLongClickListener(LongClickHandler4(2, this, popupMenu, item))
    }

    companion object {
        /**
         * Rows match on catalogId plus hq, so the normal and HQ entries of catalogId 5 are two
         * separate rows.
         */
        val DIFF = object : DiffUtil.ItemCallback<FavoriteItem>() {
            override fun areItemsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean =
                oldItem.catalogId == newItem.catalogId && oldItem.hq == newItem.hq

            // A matched row whose watchPrice, notification or matchCount changed is rebound; other
            // fields, such as name, do not trigger a rebind on their own.
            override fun areContentsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean =
                areItemsTheSame(oldItem, newItem) && oldItem.watchPrice == newItem.watchPrice &&
                    oldItem.notification == newItem.notification && oldItem.matchCount == newItem.matchCount
        }
    }
}
