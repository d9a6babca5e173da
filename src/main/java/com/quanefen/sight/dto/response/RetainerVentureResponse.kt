/*
 * Holds one retainer with its requested task and pending-task state, each field filled from the
 * JSON key in its annotation; only requestTaskList may be null.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

data class RetainerVentureResponse(
    @field:JsonKey("retainer")
    var retainer: Retainer,

    @field:JsonKey("requestedTask")
    var requestedTask: RetainerVentureTask,

    @field:JsonKey("pendingTaskExists")
    var pendingTaskExists: Boolean,

    @field:JsonKey("pendingTask")
    var pendingTask: PendingTask,

    @field:JsonKey("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
)
