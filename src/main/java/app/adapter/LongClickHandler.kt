/*
 * Forwards a long press on a view to the owning adapter's listener, along with the three values
 * captured when this handler was built.
 */
package app.adapter

import android.view.View
import app.model.CatalogListing
import app.model.FavoriteItem
import app.ui2.ItemPopupMenu

class LongClickHandler(val owner: MarketPurchaseAdapter,
                       val item: ItemPopupMenu,
                       val action: CatalogListing.ListingRefArg?,
                       val handler: FavoriteItem)
    : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        owner.listener.onItemLongClick(item, action!!, handler)
        // Returning true marks the long press as consumed, so Android does not follow it with a
        // normal click.
        return true
    }
}
