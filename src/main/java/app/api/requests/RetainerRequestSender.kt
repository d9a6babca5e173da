package app.api.requests

import app.schedule.MergeCallback
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

internal class RetainerRequestSender : BaseApiProvider() {
    companion object {
        /**
         * Stays null until the first getInstance call.
         */
        var instance: RetainerRequestSender? = null

        /**
         * インスタンス取得
         */
        fun getInstance(): RetainerRequestSender {
            // The unlocked read skips the lock once an instance exists; the second check inside
            // the lock keeps two racing threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: RetainerRequestSender().also { instance = it }
            }
        }
    }

    /**
     * リテイナー情報取得処理
     */
    fun fetchRetainerList(
        callback: ((Any?) -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null
    ) {
        requestAsync(
            ApiRequestData(
                CharacterItemsRequestData(),
                null,
                CharacterSyncCallback(callback),
                onSuccess,
                null,
                true,
                false
            )
        )
    }

    /**
     * Passes showLoading in the slot where fetchRetainerList always passes true.
     */
    fun fetchRetainerSettings(
        failureCallback: ((Any?) -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        requestAsync(
            ApiRequestData(
                ItemCharacterWorldsRequest(),
                null,
                ApiResponseCallback(failureCallback),
                onSuccess,
                null,
                showLoading,
                false
            )
        )
    }

    /**
     * リテイナーのインベントリ情報取得処理
     */
    fun fetchRetainerInventory(
        retainerCid: String = "",
        callback: ((Any?) -> Unit)? = null,
        failureCallback: (() -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // This eight-argument form takes showLoading in the later boolean slot, while the
        // seven-argument calls take it in the earlier one.
        requestAsync(
            ApiRequestData(
                RetainerItemsRequestData(
                    retainerCid),
                null,
                CharacterSaver(retainerCid, callback),
                null,
                failureCallback,
                false,
                showLoading,
                null
            )
        )
    }

    fun fetchRetainerById(
        retainerId: String = "",
        market: String = "",
        callback: ((Any?) -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        requestAsync(
            ApiRequestData(
                RetainerVentureRequest2(
                    retainerId,
                    market),
                null,
                callback,
                onSuccess,
                null,
                false,
                showLoading,
                null
            )
        )
    }

    fun fetchRetainerVentures(
        merge: MergeCallback? = null,
        callback: ((Any?) -> Unit)? = null,
        errorCallback: (() -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // RetainerListLoader takes the merge hook in the callback slot, and the caller's callback
        // is wrapped in RetainerVentureCallback for the success slot.
        requestAsync(
            ApiRequestData(
                RetainerVenturesRequest(),
                null,
                RetainerListLoader(merge),
                RetainerVentureCallback(callback),
                errorCallback,
                showLoading,
                false
            )
        )
    }

    fun restoreRetainerVenture(
        request: RestoreRetainerVentureRequest,
        onSuccess: ((Void?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        requestAsync(
            ApiRequestData(
                RetainerVentureRestoreRequest(
                    request
                ),
                null,
                onSuccess,
                onError,
                null,
                false,
                true,
                null
            )
        )
    }
}
