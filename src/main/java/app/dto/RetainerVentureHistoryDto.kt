/*
 * Records one venture request: retainer, character, job, task id and request time.
 */
package app.dto

data class RetainerVentureHistoryDto (
    var retainerId: String = "",
    var cid: String = "",
    var classJob: String = "",
    var taskId: Int = 0,
    var requestedAt: Long = 0L
)
