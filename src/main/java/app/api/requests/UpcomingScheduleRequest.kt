/*
 * Fetches the upcoming schedule for the server named at construction, along with the caller's
 * query parameters.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class UpcomingScheduleRequest(private val serverName: String) {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.scheduleService.getUpcomingSchedule(
        params = requestParams,
        serverName = serverName,
    )

}
