/*
 * Opens service pages by index: 0 loads the plan text into the activity's web controller under
 * "guide", 1 opens an external link through a chooser, and any other index starts the point
 * expiration screen with a slide-from-bottom transition.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.activity.SightDataCache
import app.ui.util.ServiceUrls
import com.quanefen.sight.view.PointExpirationDateActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ServiceUsageClickListener(val activity: ServiceUsageActivity, val index: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        with(ServiceUrls.instance) {
            when(index){
                0 -> activity.getWebController().load(getServicePlanText(activity), "guide")
                1 -> {
                    // extraUrl1 is read from the cache only while it is still null, then reused on
                    // later clicks.
                    if(extraUrl1 == null) extraUrl1 = SightDataCache.getString("LINK_MOGSTATION")
                    (Intent(Intent.ACTION_VIEW, Uri.parse(extraUrl1))).also { activity.startChooserIntent(it) }
                }
                else -> Unit
            }
        }
        when(index) {
            0, 1 -> Unit
            else -> {
                activity.startActivity(Intent(activity, PointExpirationDateActivity::class.java))
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
