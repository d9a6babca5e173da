package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Clicks of the listing settings screen: 0 shows the market listings of the item (read only),
 * 1 goes on with a listing past the gil limit warning, 2 lists the item paying with coins.
 */
class ConfirmClickListener(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, ItemMarketListingActivity::class.java)
                intent.putExtra("ITEM", activity.item)
                intent.putExtra("READ_ONLY", true)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom, R.anim.hold)
            }
            1 -> activity.presenter?.submit()
            else -> activity.submitListing(activity.paymentTypeCoin)
        }
    }
}
