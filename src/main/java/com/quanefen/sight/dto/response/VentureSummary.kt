/*
 * Holds one summary record that Gson decodes, binding each property to the identically named JSON
 * key through the aliased SerializedName annotation.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Gson bypasses Kotlin's null checks, so a missing key can leave a non-null property holding null.
 */
data class VentureSummary(
    @JsonName("classJob")
    var classJob: String,
    @JsonName("level")
    var level: Int,
    @JsonName("taskId")
    var taskId: String,
    @JsonName("taskName")
    var taskName: String,
    @JsonName("taskCategory")
    var taskCategory: String,
    @JsonName("taskLevel")
    var taskLevel: Int,
    @JsonName("taskEndAt")
    var taskEndAt: Long,
    @JsonName("taskEndStatus")
    var taskEndStatus: String,
    @JsonName("pendingTaskId")
    var pendingTaskId: List<Int>
)
