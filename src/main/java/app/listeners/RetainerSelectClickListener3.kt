/*
 * Handles two clicks on the retainer selection screen by action code. 0 opens the sales
 * notification settings for a result, and any other code clears the rename flag.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class RetainerSelectClickListener3(
    val activity: MarketListingRetainerSelectActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activityToStart = MarketSalesNotificationSettingActivity::class.java
                val i = activityToStart
                val intent = Intent(activity, i)
                val launcher = activity.activityResultLauncher
                // With no launcher nothing is started, but the slide-from-bottom transition is
                // still applied, just as it is after a launch.
                if (launcher == null) {
                    activity.overrideBackTransition(R.anim.slide_from_bottom)
                } else {
                    launcher.launch(intent)
                    activity.overrideBackTransition(R.anim.slide_from_bottom)
                }
            }
            else -> {
                activity.renameStarted = false
            }
        }
    }
}
