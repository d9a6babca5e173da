/*
 * Request that sets the closed flag on several dates of one schedule in a single call, taking the
 * auth headers when invoked.
 */
package app.api.requests

import app.model.ListingModel
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Closes (closed true) or reopens the dates scheduleIds of schedule targetSid. */
class ScheduleSaveRequest(
    private val targetSid: String?,
    private val scheduleIds: List<String>?,
    private val closed: Boolean?
) : suspend (Map<String, String>) -> Response<ListingModel.ClosedUpdates> {

    /**
     * A null target becomes an empty string and a null id list becomes an empty list; closed is
     * passed on as is, even when null.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<ListingModel.ClosedUpdates> =
        SightApplication.instance.scheduleService.closeSchedules(
            headers,
            targetSid.orEmpty(),
            closed,
            scheduleIds ?: emptyList()
        )
}
