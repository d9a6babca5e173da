/*
 * Handles two buttons on the market listing screen, chosen by action. A value of 0 opens the
 * item's market history, passing the item as the ITEM extra, and applies the slide-from-bottom
 * animation. Any other value submits the listing with the screen's point payment type.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketListingClickListener2(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, ItemMarketHistoryActivity::class.java)
                intent.putExtra("ITEM", activity.item)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            else -> {
                activity.submitListing(activity.paymentTypePoint)
            }
        }
    }
}
