package api

import app.api.requests.BaseApiProvider
import retrofit2.Response

/** Builds provider request data from a request and its two outcome handlers. */
object ApiSession {

    /** A call with only success and failure handlers; the preset error dialog stays on. */
    @JvmStatic
    fun <T> ApiRequestData(
        request: suspend (Map<String, String>) -> Response<T>,
        onSuccessHandler: ((T?) -> Unit)? = null,
        onFailureHandler: ((Exception) -> Unit)? = null
    ): BaseApiProvider.ApiRequestData<T> = BaseApiProvider.ApiRequestData(
        requestApi = request,
        onSuccess = { result: T -> onSuccessHandler?.invoke(result) },
        onFailure = onFailureHandler,
        onCompleted = null,
        disablePresetErrorDialog = false
    )
}
