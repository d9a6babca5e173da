package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

class ReportScheduleRequest(
    val userId: String,
    val reportName: String,
    val scheduleDay: Int,
    val scheduleHour: Int,
    val channel: String,
    val target: String
) {

    suspend operator fun invoke(
        options: Map<String, String>
    ): Any? {

        // Bundles the constructor values into one ReportSchedule body; the service result is
        // returned as Any?, so callers must cast it.
        return SightApplication.instance.reportService
            .reportSchedule(
                options,
                userId,
                ReportRequest.ReportSchedule(
                    reportName = reportName,
                    scheduleDay = scheduleDay,
                    scheduleHour = scheduleHour,
                    channel = channel,
                    target = target
                )
            )
    }
}
