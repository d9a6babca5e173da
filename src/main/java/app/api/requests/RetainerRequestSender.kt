/*
 * Sends retainer-related requests through a shared sender. Each method wraps a request object, a
 * reply handler and optional failure and end actions in an ApiRequestData, then passes it to
 * requestAsync from BaseApiProvider. Wrappers such as CharacterSaver and CharacterSyncCallback sit
 * between the reply and the caller's callback. The @JvmStatic companion functions take the sender
 * explicitly, so Java callers can use them as static methods.
 */
package app.api.requests

import app.model.ApiResponse
import app.model.ItemData
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import app.schedule.MergeCallback
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

internal class RetainerRequestSender : BaseApiProvider() {
    companion object {
        /**
         * The JVM getter is renamed because its default name would clash with the getInstance
         * function below. The property stays a public var, so code can replace or clear the shared
         * sender.
         */
        @get:JvmName("instanceProperty")
        @Volatile
        var instance: RetainerRequestSender? = null

        /**
         * インスタンス取得
         */
        fun getInstance(): RetainerRequestSender {
            // This is double-checked locking: the unlocked read is the fast path, and the second
            // check inside the lock stops two racing threads from both creating a sender.
            // @Volatile makes the stored reference visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: RetainerRequestSender().also { instance = it }
            }
        }

        /** The retainer settings with a typed reply: onSuccess gets them once saved, onFailure the error. */
        @JvmStatic
        fun fetchRetainerSettings(
            api: RetainerRequestSender,
            onSuccess: ((ApiResponse?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?,
            showLoading: Boolean,
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int
        ) {
            // Arguments are positional, as the generic requestAsync below shows: the third is the
            // reply handler, the fourth the failure handler and the fifth the end action. Here
            // onSuccess is wrapped in ApiResponseCallback.
            api.requestAsync(
                ApiRequestData(ItemCharacterWorldsRequest(), null, ApiResponseCallback(onSuccess), onFailure, null, showLoading, false)
            )
        }

        /** The character's items with a typed reply: onSuccess gets them once stored, onFailure the error. */
        @JvmStatic
        fun fetchRetainerList(
            api: RetainerRequestSender,
            onSuccess: ((ItemData?) -> Unit)?,
            onFailure: ((Exception) -> Unit)?
        ) {
            // The layout is the same, but the first boolean is fixed to true, whereas
            // fetchRetainerSettings passes showLoading in that place.
            api.requestAsync(
                ApiRequestData(CharacterItemsRequestData(), null, CharacterSyncCallback(onSuccess), onFailure, null, true, false)
            )
        }

        /** The items of retainer retainerCid: callback gets them once stored, onCompleted runs at the end. */
        @JvmStatic
        fun fetchRetainerInventory(
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int,
            api: RetainerRequestSender,
            retainerCid: String,
            onCompleted: (() -> Unit)?,
            callback: ((ItemData?) -> Unit)?,
            showLoading: Boolean
        ) {
            // retainerCid goes to both the request and CharacterSaver. This call passes an eighth
            // argument, null, and puts showLoading in the second boolean slot.
            api.requestAsync(
                ApiRequestData(RetainerItemsRequestData(retainerCid), null, CharacterSaver(retainerCid, callback), null, onCompleted, false, showLoading, null)
            )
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
        // This mirrors the static fetchRetainerInventory argument for argument, so a change to one
        // call's layout should be made to both.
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

    /** The venture state of retainer retainerId; onSuccess gets it, onError the failure. */
    fun fetchRetainerById(
        retainerId: String = "",
        market: String = "",
        onSuccess: ((RetainerVentureResponse?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        refresh: Boolean = false
    ) {
        // onSuccess takes the reply slot unwrapped, so it receives the RetainerVentureResponse
        // directly; refresh fills the second boolean slot.
        requestAsync(
            ApiRequestData(
                RetainerVentureRequest2(
                    retainerId,
                    market),
                null,
                onSuccess,
                onError,
                null,
                false,
                refresh,
                null
            )
        )
    }

    /** Sends request; completion gets the reply, dismissAction runs at the end and ngHandler gets a failure. */
    fun <T> requestAsync(
        request: suspend (Map<String, String>) -> Response<T>,
        completion: ((T?) -> Unit)? = null,
        dismissAction: (() -> Unit)? = null,
        ngHandler: ((Exception) -> Unit)? = null
    ) {
        // Both boolean options are fixed to false and no eighth argument is passed, so callers of
        // this overload cannot set them.
        requestAsync(ApiRequestData(request, null, completion, ngHandler, dismissAction, false, false))
    }

    fun fetchRetainerVentures(
        merge: MergeCallback? = null,
        callback: ((Any?) -> Unit)? = null,
        errorCallback: (() -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // merge is wrapped in RetainerListLoader for the reply slot, and callback is wrapped in
        // RetainerVentureCallback for the slot after it.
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
        // onSuccess is typed Void?, so it only signals completion; the second boolean slot is set
        // to true.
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
