/*
 * Dispatches HomeActivity clicks by the type given at construction: a keyboard flag reset, a plain
 * or guarded launch of the news article list, settings, developer tools, or a request dispatch
 * carrying a ClearPositionCallback.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.api.requests.RequestDispatcher
import app.schedule.ClearPositionCallback
import com.quanefen.sight.view.DevToolsActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class HomeClickListener(private val activity: HomeActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Clearing keyboardFlag re-arms the guarded launch in type 2.
                activity.keyboardFlag = false
                activity.openKeyboard = true
            }

            1 -> {
                val intent = Intent(activity, NewArrivalNewsArticleListActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }

            2 -> {
                // keyboardFlag is set before launching, so further taps of this type are ignored
                // until type 0 clears it again; type 1 launches the same screen without this
                // guard.
                if (activity.keyboardFlag) return
                activity.keyboardFlag = true
                val intent = Intent(activity, NewArrivalNewsArticleListActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }

            3 -> {
                activity.startScreen(SettingsActivity::class.java)
            }

            4 -> {
                val intent = Intent(activity, DevToolsActivity::class.java)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }

            else -> {
                // With no analytics tracker, nothing is dispatched.
                val analyticsTracker = activity.analyticsTracker ?: return
                val callback = ClearPositionCallback(
                    analyticsTracker,
                    1
                )
                RequestDispatcher.instance().dispatch(1, callback)
            }
        }
    }
}
