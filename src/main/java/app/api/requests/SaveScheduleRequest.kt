package app.api.requests

import app.schedule.PushStatusResponse
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Turns the push notification of schedule scheduleId off (busy true) or on (busy false);
 * parentScheduleId names its repeat series, when it has one.
 */
class SaveScheduleRequest(
    private val scheduleId: String,
    private val parentScheduleId: String?,
    private val busy: Boolean
) : suspend (Map<String, String>) -> Response<PushStatusResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<PushStatusResponse> =
        SightApplication.instance.scheduleService.setSchedulePushStatus(headers, scheduleId, parentScheduleId, busy)
}
