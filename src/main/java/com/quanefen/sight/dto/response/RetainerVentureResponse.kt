package com.quanefen.sight.dto.response

import da.b_2

/**
 * Only requestTaskList may be null; pendingTask stays non-null even when pendingTaskExists is
 * false.
 */
data class RetainerVentureResponse(
    @field:b_2("retainer")
    var retainer: Retainer,

    @field:b_2("requestedTask")
    var requestedTask: RetainerVentureTask,

    @field:b_2("pendingTaskExists")
    var pendingTaskExists: Boolean,

    @field:b_2("pendingTask")
    var pendingTask: PendingTask,

    @field:b_2("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
)
