package tasks

import com.quanefen.sight.view.ScheduleListActivity

/** Work posted to an activity's UI thread, chosen by kind. 3: a schedule push message reloads the schedule list. */
class ActivityRunnable(val kind: Int, val arg: Any?, val host: Any?) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (host as ScheduleListActivity).presenter?.reload()
        }
    }
}
