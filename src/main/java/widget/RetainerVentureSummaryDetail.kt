package widget

import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask

/**
 * 雇员详细任务信息
 */
data class RetainerVentureSummaryDetail(
        var retainer: Retainer,
        /** 请求的任务 */
        var requestedTask: RetainerVentureTask,
        /** 是否已存在待处理任务 */
        val pendingTaskExists: Boolean,
        /** 已存在任务信息 */
        val pendingTask: PendingTask,
        /** 任务列表，可空 */
        val requestTaskList: List<RequestTaskItem>?,
)
