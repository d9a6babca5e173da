/*
 * Click handler that dismisses the listing activity's dialog, if one is open, and reloads the
 * listings; every index value takes this same path.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketClickListener2(val activity: ItemMarketListingActivity, val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                activity.dialog?.dismiss()
                activity.reloadListings()
            }
            else -> {
                activity.dialog?.dismiss()
                activity.reloadListings()
            }
        }
    }
}
