/*
 * Adapts an upcoming-schedule response to a two-argument callback, passing its schedule and
 * waiting-reply count.
 */
package app.schedule

import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse

class ScheduleUpcomingCallback(private val callback: ((ScheduleUpcoming?, Int) -> Unit)?) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val scheduleUpcomingResponse = p1 as ScheduleUpcomingResponse?
        if (callback != null) {
            val responseObj = scheduleUpcomingResponse?.schedule
            // A null response gives a null schedule and a count of 0; with no callback, the
            // response is not read at all.
            val responseCount = scheduleUpcomingResponse?.waitingReplyCount ?: 0
            callback?.invoke(responseObj, responseCount)
        }
    }
}
