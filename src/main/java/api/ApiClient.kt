package api

import app.api.requests.BaseApiProvider
import retrofit2.Response

/**
 * An API provider that takes its calls as [Task]s: the request, an optional fixed request id,
 * the callbacks and the dialog flags, in the order the calls are written.
 */
open class ApiClient : BaseApiProvider() {

    /**
     * One queued call. A null requestId gets a fresh one. defaultsMask is the bit set of the
     * arguments left at their defaults, as the callers pass it; the nulls already carry that.
     */
    open class Task<T>(
        val requestApi: suspend (Map<String, String>) -> Response<T>,
        val requestId: String?,
        val onSuccess: ((T) -> Unit)?,
        val onCompleted: (() -> Unit)?,
        val onFailure: ((Exception) -> Unit)?,
        val disablePresetErrorDialog: Boolean,
        val keepOverlay: Boolean,
        val onWidgetApiFailure: (() -> Unit)?,
        @Suppress("unused") val defaultsMask: Int = 0
    ) {
        fun toRequestData(): ApiRequestData<T> {
            val data = ApiRequestData(
                requestApi = requestApi,
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = disablePresetErrorDialog,
                keepOverlay = keepOverlay,
                onWidgetApiFailure = onWidgetApiFailure
            )
            if (requestId != null) data.requestId = requestId
            return data
        }
    }

    /** Sends the task now. */
    fun <T> enqueue(task: Task<T>) {
        requestAsync(task.toRequestData())
    }
}
