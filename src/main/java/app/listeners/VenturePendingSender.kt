/*
 * Looks up the Venture_Pending_Ok dialog entry, passes the message under the MessageSub key, shows
 * the dialog over whichever activity is current, then flags the summary activity for refresh.
 */
package app.listeners

import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.VentureSummaryActivity
import java.util.HashMap
import app.ui2.DialogView
import v4.StringUtils

class VenturePendingSender(val message: String, val activity: VentureSummaryActivity) : () -> Unit {

    override fun invoke() {
        val entry = SightDataCache.findEntryByName("Venture_Pending_Ok")
        val sub = HashMap<String, List<String>>()
        sub.put("MessageSub", StringUtils.singletonList(message))
        DialogView(SightApplication.instance.activityTracker.currentActivity, entry, sub).show()
        activity.refresh = true
    }
}
