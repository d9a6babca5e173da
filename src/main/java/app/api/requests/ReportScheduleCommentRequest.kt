/*
 * Reports a comment on the schedule scheduleId. The five comment fields are bundled into one
 * ReportScheduleComment body and sent with the caller's headers.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

class ReportScheduleCommentRequest(
	private val scheduleId: String,
	private val commentTitle: String,
	private val commentText: String,
	private val attendanceRate: Int,
	private val whiskeyType: String,
	private val whiskeyCapacity: String
) {
	@Suppress("unused")
	suspend operator fun invoke(headers: Map<String, String>) =
		SightApplication.R.reportService.reportScheduleComment(
			headers,
			scheduleId,
			ReportRequest.ReportScheduleComment(commentTitle, commentText, attendanceRate, whiskeyType, whiskeyCapacity)
		)
}
