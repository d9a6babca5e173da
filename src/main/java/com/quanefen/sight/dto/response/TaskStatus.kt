package com.quanefen.sight.dto.response

/**
 * State of a retainer's venture (RetainerVentureTask.taskEndStatus).
 */
enum class TaskStatus {
    NONE,
    ONGOING,
    COMPLETED;

    companion object {
        /** The status named by [status] (any case); NONE when there is no or an unknown status. */
        @JvmStatic
        fun getStatus(status: String?): TaskStatus =
            values().firstOrNull { it.name.equals(status, true) } ?: NONE
    }
}
