/*
 * Holds a task's Int id and level plus its name, each mapped from a same-named JSON key.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

data class PendingTask(
        @field:JsonKey("taskId") var taskId: Int,
        @field:JsonKey("taskLevel") var taskLevel: Int,
        @field:JsonKey("taskName") var taskName: String
)
