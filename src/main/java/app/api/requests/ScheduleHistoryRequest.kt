/*
 * Requests schedule history for a time range and interval, passing the caller's query parameters
 * to the schedule service.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class ScheduleHistoryRequest(private val startTime: Long, private val endTime: Long, private val interval: Long, private val cursor: Long?, private val limit: Int?) {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.scheduleService.getScheduleHistory(
        params = requestParams,
        startTime = startTime,
        endTime = endTime,
        interval = interval,
        cursor = cursor ?: 0L,
        limit = limit ?: 0,
    )

}
