/*
 * Routes clicks on the schedule detail screen: action 0 clicks the edit menu view if one exists,
 * and any other action calls openSettings(false).
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleActionClickListener(
    private val activity: ScheduleDetailActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.editMenu?.performClick()
            else -> activity.openSettings(false)
        }
    }
}
