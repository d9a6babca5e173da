package app.api.requests

class RoomActionLauncher private constructor(): BaseApiProvider() {
    fun fetchRoom(rid: String = "", success: ((Any?) -> Unit)? = null, complete: CompleteCallback? = null, error: (() -> Unit)? = null) {
        val apiRequest = ApiRequestData(
            FetchRoomCoroutine(rid),
            onSuccess = success,
            onCompleted = complete,
            onError = error
        )

        requestAsync(apiRequest)
    }

    /**
     * Sends LeaveGroupRoomCoroutine for rid, which defaults to an empty string.
     */
    fun updateRoom(rid: String = "", success: ((Any?) -> Unit)? = null, complete: CompleteCallback? = null, error: (() -> Unit)? = null) {
        val apiRequest = ApiRequestData(
            LeaveGroupRoomCoroutine(rid),
            onSuccess = success,
            onCompleted = complete,
            onError = error
        )

        requestAsync(apiRequest)
    }

    fun setRoomMuted(
        rid: String,
        error:(() -> Unit)?,
        success:((Any?) -> Unit)?,
        complete:((Any?) -> Unit)?,
        isMuted: Boolean
    ) {
        // Runs without a progress dialog; isMuted becomes the disables flag of the group
        // push-notification request.
        val apiRequest = ApiRequestData(
            SetGroupPushNotificationRequest(rid, disables = isMuted),
            onSuccess = success,
            onCompleted = complete,
            onError = error,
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
        // Sends SetTalkPushNotificationRequest with isPinned as disables, also without a progress
        // dialog.
        val apiRequest = ApiRequestData(
            SetTalkPushNotificationRequest(rid, disables = isPinned),
            onSuccess = success,
            onCompleted = complete,
            onError = error,
            noProgressDialog = true,
        )
        requestAsync(apiRequest)
    }

    companion object {
        private var _shared: RoomActionLauncher? = null
        /**
         * The companion object is the lock for the second check.
         */
        fun shared(): RoomActionLauncher = _shared ?: synchronized(this) {
            _shared ?: RoomActionLauncher().also { _shared = it}
        }
    }
}
