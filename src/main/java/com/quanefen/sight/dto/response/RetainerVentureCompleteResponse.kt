/*
 * Carries the data returned after a retainer finishes a venture: the retainer, the requested and
 * completed tasks, pending-task details, an optional request task list and the items the venture
 * yielded. Each field is bound to its JSON key through Gson's SerializedName, aliased here as
 * JsonName and placed on the backing field. The class can be narrowed to a
 * RetainerVentureResponse.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 *
 * 雇员完成冒险后的返回数据
 */
data class RetainerVentureCompleteResponse (
        /**
         * 雇员
         */
        @field:JsonName("retainer")
        var retainer: Retainer,
        /**
         * 请求的任务
         */
        @field:JsonName("requestedTask")
        var requestedTask: RetainerVentureTask,
        /**
         * 已完成的任务
         */
        @field:JsonName("completedTask")
        var completedTask: RetainerVentureTask,
        /**
         * 是否存在待办任务
         */
        @field:JsonName("pendingTaskExists")
        var pendingTaskExists: Boolean,
        /**
         * 待办任务
         */
        @field:JsonName("pendingTask")
        var pendingTask: PendingTask,
        /**
         * 请求任务列表
         */
        @field:JsonName("requestTaskList")
        var requestTaskList: List<RetainerVentureTask>?,
        /**
         * 冒险结果物品
         */
        @field:JsonName("ventureResultItem")
        var ventureResultItem: List<VentureResultItem>
) {
    /**
     * Builds a RetainerVentureResponse from five of the fields by named arguments, leaving out
     * completedTask and ventureResultItem; requestTaskList stays null when it was null here.
     */
    fun toRetainerVentureResponse() = RetainerVentureResponse(
            retainer = retainer,
            requestedTask = requestedTask,
            pendingTaskExists = pendingTaskExists,
            pendingTask = pendingTask,
            requestTaskList = requestTaskList
    )
}
