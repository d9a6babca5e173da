/*
 * Routes taps on an item's popup menu to the matching action: opening the possession screen for
 * the item, adding, updating or removing it as a favorite, or copying its link or name. The
 * favorite state given at construction decides whether a favorite tap adds or updates. Every tap
 * returns false, and ids not listed do nothing.
 */
package app.listeners

import android.content.Intent
import android.view.MenuItem
import app.model.FavoriteItem
import app.model.ItemData
import app.ui2.ItemPopupMenu
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

internal class PurchaseMenuHandler(
        private val activity: MarketPurchaseCategorySelectActivity,
        private val favoriteState: FavoriteItem?,
        private val fullItem: ItemData.ItemEntry2
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.item_search -> {
                val intent = Intent(activity, ItemPossessionActivity::class.java)
                // The possession screen gets the whole entry plus the current filter flag as
                // extras.
                intent.putExtra("FULL_ITEM", fullItem)
                intent.putExtra(BA.KEY_FILTER_ENABLED, activity.filterEnabled)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
                return false
            }
            // Code 2 deletes the favorite.
            R.id.item_favorite_del -> activity.updateFavorite(2, favoriteState, fullItem.item.catalogId)
            R.id.item_favorite -> {
                // 0 adds a new favorite, 1 updates the existing one
                activity.updateFavorite(if (favoriteState == null) 0 else 1, favoriteState, fullItem.item.catalogId)
            }
            R.id.item_copy_info -> ItemPopupMenu.copyLink(activity, fullItem.info.name, fullItem.item.eorzeadbItemId)
            R.id.item_copy_name -> ItemPopupMenu.copyName(activity, fullItem.info.name)
        }

        return false
    }
}
