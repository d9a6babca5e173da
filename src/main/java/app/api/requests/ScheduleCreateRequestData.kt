/*
 * Holds everything needed to create one schedule. When invoked, it posts the schedule as a
 * CreateSchedules body together with the caller's headers.
 */
package app.api.requests

import app.model.ListingModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

internal class ScheduleCreateRequestData(
    private val title: String,
    private val repeatType: Int,
    private val description: String,
    private val cidList: List<String>,
    private val schedule: List<ListingModel.ScheduleEntry>,
    private val repeatSetting: ListingModel.RepeatSettings,
    private val reminder: ListingModel.Reminder
) {
    /**
     * Fields go into CreateSchedules positionally in this order, so this call must be updated if
     * either the constructor or CreateSchedules changes.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.R.scheduleService.postSchedule(headers, ScheduleRequest.CreateSchedules(
            title,
            repeatType,
            description,
            cidList,
            schedule,
            repeatSetting,
            reminder
        ))
}
