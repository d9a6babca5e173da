/*
 * Handles taps on the retainer selection screen, with the action given at construction choosing
 * the behaviour.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class RetainerSelectClickListener(private val activity: MarketListingRetainerSelectActivity, private val action:Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Action 0 reloads listings, passing true, unless a rename has started.
            0 -> {
                if (activity.renameStarted) return

                activity.presenter?.loadListings(true)
            }
            else -> {
                // Any other action opens notification settings through the activity's result
                // launcher. The bottom-slide back transition is applied even when the launcher is
                // null and nothing opens.
                val trigger = Intent(activity, MarketSalesNotificationSettingActivity::class.java)
                val nest = activity.activityResultLauncher

                nest?.launch(trigger)

                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }

}
