package widget

import app.api.requests.RetainerRequestSender
import app.model.RetainerModels
import app.retainer.RetainerStore
import app.schedule.MergeCallback
import com.quanefen.sight.dto.response.RetainerVentureResponse

/**
 * Venture state of the current character's retainers: kept in [RetainerStore] and refreshed from
 * the server.
 */
class RetainerRepository {

    /** The stored venture state of the retainer, or null when none is stored. */
    fun find(retainerId: String): RetainerVentureSummaryDetail? =
        RetainerStore.getInstance().retainers[retainerId]

    /** Same as [find]. */
    fun findSummary(retainerId: String): RetainerVentureSummaryDetail? = find(retainerId)

    /**
     * Stores a fetched venture state under its retainer id, replacing any earlier one. Requestable
     * tasks are kept in the server's order; their search reading is the task name.
     */
    fun saveRetainerVenture(data: RetainerVentureResponse) {
        val tasks = data.requestTaskList?.map { task ->
            RetainerVentureTaskDetail(
                task = task,
                readingJa = task.taskName,
                uiCategoryKindKey = 0,
                uiCategoryPriority = 0,
                sortId = task.sortKey,
                itemKey = task.reward.catalogId
            )
        }
        RetainerStore.getInstance().retainers[data.retainer.retainerId] = RetainerVentureSummaryDetail(
            retainer = data.retainer,
            requestedTask = data.requestedTask,
            pendingTaskExists = data.pendingTaskExists,
            pendingTask = data.pendingTask,
            requestTaskList = tasks
        )
    }

    /** Same as [saveRetainerVenture]. */
    fun update(data: RetainerVentureResponse) = saveRetainerVenture(data)

    /**
     * Fetches the ventures of all retainers. onSuccess runs after a successful fetch; onError gets
     * an exception when it fails.
     */
    fun fetchRetainerVentures(
        onError: ((Exception) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        showProgress: Boolean = false
    ) {
        // The sender calls merge once the fetched retainers are stored, and callback with the
        // failure.
        RetainerRequestSender.getInstance().fetchRetainerVentures(
            merge = object : MergeCallback {
                override fun invoke(p1: RetainerModels?) { onSuccess?.invoke() }
            },
            callback = { onError?.invoke(it as? Exception ?: Exception("Retainer ventures could not be fetched.")) },
            showLoading = showProgress
        )
    }

    companion object {
        private val instance = RetainerRepository()

        @JvmStatic
        fun getInstance(): RetainerRepository = instance
    }
}
