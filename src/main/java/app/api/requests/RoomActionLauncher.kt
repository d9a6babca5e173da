/*
 * A singleton that queues room requests through requestAsync. Each method wraps a request object
 * in ApiRequestData with the caller's lambdas. In every method the lambda named error is passed as
 * onCompleted and the one named complete as onError.
 */
package app.api.requests

/**
 * The private constructor leaves shared() as the only way to get an instance.
 */
class RoomActionLauncher private constructor(): BaseApiProvider() {
    /**
     * Sends LeaveGroupRoomCoroutine for rid and keeps the default progress-dialog setting; rid
     * defaults to an empty string.
     */
    fun fetchRoom(rid: String = "", success: ((Void?) -> Unit)? = null, complete: ((Exception) -> Unit)? = null, error: (() -> Unit)? = null) {
        val apiRequest = ApiRequestData(
            LeaveGroupRoomCoroutine(rid),
            onSuccess = success,
            onCompleted = error,
            onError = complete
        )

        requestAsync(apiRequest)
    }

    /**
     * Builds the same LeaveGroupRoomCoroutine request with the same callback wiring as fetchRoom.
     */
    fun updateRoom(rid: String = "", success: ((Void?) -> Unit)? = null, complete: ((Exception) -> Unit)? = null, error: (() -> Unit)? = null) {
        val apiRequest = ApiRequestData(
            LeaveGroupRoomCoroutine(rid),
            onSuccess = success,
            onCompleted = error,
            onError = complete
        )

        requestAsync(apiRequest)
    }

    fun setRoomMuted(
        rid: String,
        error:(() -> Unit)?,
        success:((Any?) -> Unit)?,
        complete:((Exception) -> Unit)?,
        isMuted: Boolean
    ) {
        // Runs without a progress dialog; isMuted becomes the flag of the group
        // push-notification request.
        val apiRequest = ApiRequestData(
            SetGroupPushNotificationRequest(rid, isMuted),
            onSuccess = success,
            onCompleted = error,
            onError = complete,
            noProgressDialog = true,
        )
        requestAsync(apiRequest)
    }

    fun setRoomPinned(
        rid: String, error:(() -> Unit)?,
        success:((Any?) -> Unit)?,
        complete:((Any?) -> Unit)?,
        isPinned: Boolean
    ) {
        // Sends SetTalkPushNotificationRequest with isPinned as its flag, also without a progress
        // dialog.
        val apiRequest = ApiRequestData(
            SetTalkPushNotificationRequest(rid, isPinned),
            onSuccess = success,
            onCompleted = error,
            onError = complete,
            noProgressDialog = true,
        )
        requestAsync(apiRequest)
    }

    companion object {
        @Volatile
        private var _shared: RoomActionLauncher? = null
        fun shared(): RoomActionLauncher = _shared ?: synchronized(this) {
            _shared ?: RoomActionLauncher().also { _shared = it}
        }
    }
}
