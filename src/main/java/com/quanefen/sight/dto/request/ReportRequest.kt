package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName

/**
 * Holds no state; it only groups the report request bodies.
 */
class ReportRequest {

    /**
     * A schedule report (ScreenHost fills it): the app's language, what of the schedule is
     * reported (title or detail), the category, the reason and the reported text.
     */
    data class ReportSchedule(
        @SerializedName("language") val reportName: String,
        @SerializedName("type") val scheduleDay: Int,
        @SerializedName("category") val scheduleHour: Int,
        @SerializedName("reason") val channel: String,
        @SerializedName("originalText") val target: String,
    )

    /** A schedule comment reported with its title and text. */
    data class ReportScheduleComment(
        val commentTitle: String,
        val commentText: String,
        val attendanceRate: Int,
        val whiskeyType: String,
        val whiskeyCapacity: String,
    )
}
