/*
 * Sends a schedule report through reportService, passing options and userId and mapping the
 * constructor fields onto ReportSchedule under other names: language becomes reportName, type
 * scheduleDay, category scheduleHour, reason channel and originalText target.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

class ReportScheduleRequest(
    val userId: String,
    val language: String,
    val type: Int,
    val category: Int,
    val reason: String,
    val originalText: String
) {

    suspend operator fun invoke(
        options: Map<String, String>
    ): Any? {

        // The service result is returned unchanged.
        return SightApplication.instance.reportService
            .reportSchedule(
                options,
                userId,
                ReportRequest.ReportSchedule(
                    reportName = language,
                    scheduleDay = type,
                    scheduleHour = category,
                    channel = reason,
                    target = originalText
                )
            )
    }
}
