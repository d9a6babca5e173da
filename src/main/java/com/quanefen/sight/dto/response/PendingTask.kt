package com.quanefen.sight.dto.response

import da.b_2

/**
 * Unlike its sibling responses, this type does not implement java.io.Serializable.
 */
data class PendingTask(
        @field:b_2("taskId") var taskId: Int,
        @field:b_2("taskLevel") var taskLevel: Int,
        @field:b_2("taskName") var taskName: String
)
