package com.quanefen.sight.dto.request

/**
 * Holds no state; it only groups the report request bodies.
 */
class ReportRequest {

    /** A schedule reported by name, with the day and hour it was seen and where. */
    data class ReportSchedule(
        val reportName: String,
        val scheduleDay: Int,
        val scheduleHour: Int,
        val channel: String,
        val target: String,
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
