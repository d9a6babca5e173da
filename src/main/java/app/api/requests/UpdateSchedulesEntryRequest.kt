/*
 * Updates a schedule's entries when invoked, wrapping the entry modes given at construction in an
 * UpdateSchedulesEntry body and sending it with the request map to the schedule service.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import app.model.ListingModel

class UpdateSchedulesEntryRequest(private val schedule: String, private val entries: List<ListingModel.Mode>) : suspend (Map<String, String>) -> Response<ListingModel.EntryUpdates> {
    override suspend fun invoke(data: Map<String, String>): Response<ListingModel.EntryUpdates> {
        return SightApplication.instance.scheduleService.updateScheduleEntry(data, schedule, ScheduleRequest.UpdateSchedulesEntry(entries))
    }
}
