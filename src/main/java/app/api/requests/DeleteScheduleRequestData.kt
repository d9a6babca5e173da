/*
 * Holds one schedule id so that invoking it with headers deletes that schedule.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class DeleteScheduleRequestData(val scheduleId: String) {

    suspend operator fun invoke(headersMap: Map<String, String>) =
        SightApplication.scheduleService.deleteSchedule(headersMap, scheduleId)

}
