/*
 * When the schedule list fragment finishes sliding in, asks the activity's presenter, if any, to
 * request schedules.
 */
package app.listeners

import com.quanefen.sight.view.ScheduleListActivity
import app.ui.ScheduleListFragment

class ScheduleListCallback(
    private val activity: ScheduleListActivity
) : ScheduleListFragment.SlideInListener {

    override fun onSlideInFinished() {
        activity.presenter?.requestSchedules()
    }
}
