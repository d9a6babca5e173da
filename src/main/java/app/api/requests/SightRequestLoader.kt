/*
 * Keeps one lazily created SightRequestLoader and offers a helper that queues a ChatMessageRecord
 * request for a character id through requestAsync, passing the callbacks and dialog flag along.
 */
package app.api.requests

import app.model.CharacterResponse

class SightRequestLoader : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: SightRequestLoader? = null
        /**
         * The volatile read skips the lock once an instance exists, and the second check inside
         * the lock stops two threads from each creating one.
         */
        fun getInstance(): SightRequestLoader = instance ?: synchronized(this) {
            instance ?: SightRequestLoader().also { instance = it }
        }

        fun loadRequest(
            loader: SightRequestLoader,
            cid: String = "",
            onSuccess: ((CharacterResponse?) -> Any?)? = null,
            onFailure: ((Exception) -> Any?)? = null,
            onCompleted: (() -> Any?)? = null,
            disablePresetErrorDialog: Boolean = false
        ) {
            // With the default empty cid, nothing is queued and no callback runs, not even
            // onCompleted.
            if (cid.isNotEmpty()) {
                loader.requestAsync(
                    ApiRequestData(
                        requestApi = ChatMessageRecord(
                            cid = cid,
                            time = 0,
                            mid = null
                        ),
                        onSuccess = onSuccess,
                        onFailure = onFailure,
                        onCompleted = onCompleted,
                        disablePresetErrorDialog = disablePresetErrorDialog
                    )
                )
            }
        }
    }
}
