/*
 * Keeps one lazily built dispatcher that sends an online status setting through the inherited
 * request method, pairing the request with a success callback and an error handler.
 */
package app.api.requests

class RequestDispatcher private constructor() : BaseApiProvider() {
    companion object {
        private var instance: RequestDispatcher? = null

        @Synchronized
        fun getInstance(): RequestDispatcher {
            // The method is synchronized, so two threads cannot both see null and build separate
            // dispatchers.
            return instance ?: RequestDispatcher().also { instance = it }
        }

        /** The shared dispatcher, under the name the home screen asks for it by. */
        fun instance(): RequestDispatcher = getInstance()
    }

    /**
     * Status defaults to 0. The callback is wrapped with that same status in
     * OnlineStatusVisibilityCallback, and error becomes the failure handler.
     */
    fun dispatch(
        status: Int = 0,
        callback: ((Void?) -> Unit)? = null,
        error: ((Any) -> Unit)? = null,
    ) {
        this.request(
            BaseApiProvider.ApiRequestData(
                requestData = OnlineStatusSettingRequest(status),
                onSuccess = OnlineStatusVisibilityCallback(status, callback),
                onFailure = error
            )
        )
    }
}
