package requests

import retrofit2.Response

/** The report providers' base: calls are queued as [Request]s. */
open class ApiClient : api.ApiClient() {

    /** Same argument order as [api.ApiClient.Task]. */
    class Request<T>(
        requestApi: suspend (Map<String, String>) -> Response<T>,
        requestId: String?,
        onSuccess: ((T) -> Unit)?,
        onCompleted: (() -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        disablePresetErrorDialog: Boolean,
        keepOverlay: Boolean,
        onWidgetApiFailure: (() -> Unit)?,
        defaultsMask: Int = 0
    ) : api.ApiClient.Task<T>(
        requestApi, requestId, onSuccess, onCompleted, onFailure,
        disablePresetErrorDialog, keepOverlay, onWidgetApiFailure, defaultsMask
    )
}
