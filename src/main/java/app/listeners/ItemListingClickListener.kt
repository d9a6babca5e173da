/*
 * Handles two clicks on the item listing screen: type 0 goes back to the home screen, and any
 * other type resets the favorite input state.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemListingClickListener(
    val listingActivity: ItemMarketListingActivity,
    val type: Int
) : View.OnClickListener {
    companion object {
        private const val ACTION_OPEN = 0
    }

    override fun onClick(v: View) {
        if (type == ACTION_OPEN) {
            // The flag is added to the home intent before it starts; the listing screen itself is
            // not finished here.
            val intent = Intent(listingActivity, HomeActivity::class.java).addFlags(67108864)
            listingActivity.startActivity(intent)
        } else {
            // Any other type resets favoriteAction to -1, clears the favorite editing and saving flags,
            // and empties inputText.
            listingActivity.favoriteAction = -1
            listingActivity.favoriteEditing = false
            listingActivity.favoriteSaving = false
            listingActivity.inputText = ""
        }
    }
}
