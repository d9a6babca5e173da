/*
 * Drives a venture summary screen for one retainer. Each public method shows the view's loading
 * state and sends an asynchronous request through RetainerRequestSender. On success it writes the
 * response into the venture cache and asks the view to redraw. Errors that carry one of two
 * cache-restore keys go to handleRestoreError, which asks the server to restore and then replays
 * the same call through a closure. retryCount is shared by every call on the presenter: restores
 * increase it, and a success or null response sets it back to zero.
 */
package app.schedule

import address.book.getThrowableErrorKey
import app.activity.SightDataCache
import app.api.requests.BaseApiProvider
import app.api.requests.CancelRetainerVentureRequest
import app.api.requests.RetainerRequestSender
import app.api.requests.RetainerVentureCompleteRequestData
import app.api.requests.RetainerVentureUpdateRequest
import app.api.requests.setRetainerVenturePushStatusRequestData
import app.db.tasks.StorageQueries
import app.resources.attrs.AppContainer
import app.sight.repository.EmptyView
import app.tasks.ActionMenuListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import util001.framework.init.BA

class RetainerVenturePresenter(val ventureSummaryView: EmptyView) {

    /**
     * Counts consecutive restore attempts across all request methods; handleRestoreError reads it
     * and increases it, and each success or null response resets it to 0.
     */
    var retryCount = 0
    /**
     * Venture cache that every success path writes into before asking the view to refresh.
     */
    val cache = AppContainer.provideVentureCache()

    fun loadRetainerVenture(
        retainerId: String,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?
    ) {
        ventureSummaryView.showLoading(true)
        fun onResponse(response: RetainerVentureResponse?) {
            // A null response ends the load without touching the cache or calling onSuccess.
            if (response == null) {
                ventureSummaryView.hideLoading()
                retryCount = 0
                return
            }
            cache.update(response)
            ventureSummaryView.refreshVentureSummary()
            onSuccess?.invoke()
            ventureSummaryView.hideLoading()
            retryCount = 0
        }
        fun onError(e: Exception) {
            // Restore-key errors replay this same load with the original callbacks, and onFailure
            // is not called for them.
            when (e.getThrowableErrorKey()) {
                "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE" -> handleRestoreError(
                    e,
                    retainerId
                ) { loadRetainerVenture(retainerId, onSuccess, onFailure) }
                "SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED" -> {
                    // The dialog's action fetches the venture afresh rather than reloading it, and
                    // onFailure runs at once without waiting for the dialog.
                    ventureSummaryView.showMessageDialog(
                        "SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED"
                    ) { fetchRetainerVenture(retainerId) }
                    onFailure?.invoke()
                }
                else -> {
                    // Retrying from this dialog passes null for onFailure, so a retried load never
                    // reports failure through the caller's callback.
                    ventureSummaryView.showRetryErrorDialog(
                        e
                    ) { loadRetainerVenture(retainerId, onSuccess, null) }
                    ventureSummaryView.hideLoading()
                }
            }
        }
        RetainerRequestSender.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                CancelRetainerVentureRequest(retainerId, SettingUtil.getAppLanguage()),
                null,
                ::onResponse,
                ::onError,
                null,
                true,
                true,
                null
            )
        )
    }

    fun restoreRetainerVenture(
        retainerId: String,
        retry: Boolean,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?
    ) {
        ventureSummaryView.showLoading(true)
        fun onResponse(response: Void?) {
            onSuccess?.invoke()
            retryCount = 0
        }
        fun onError(e: Exception) {
            // onFailure runs on every error before handleRestoreError decides whether to retry, so
            // it can fire even when a replayed restore later succeeds and calls onSuccess.
            onFailure?.invoke()
            handleRestoreError(
                e,
                retainerId
            ) { restoreRetainerVenture(retainerId, retry, onSuccess, onFailure) }
        }
        RetainerRequestSender.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> ->
                    @Suppress("UNCHECKED_CAST")
                    (setRetainerVenturePushStatusRequestData(headers, retry, retainerId) as retrofit2.Response<Void?>)
                },
                null,
                ::onResponse,
                ::onError,
                null,
                false,
                false,
                null
            )
        )
    }

    fun completeVenture(
        retainerId: String,
        itemType: Int,
        onComplete: ((Int) -> Unit)?
    ) {
        ventureSummaryView.showLoading(true)
        // Items of the given type that the current character owns; only those in the chosen
        // storage are sent.
        val items = StorageQueries.getItemsByType(itemType, SightApplication.instance.getMyCharacterId())
        val storage: String
        // Item types found in SightDataCache are taken from crystal storage and all others from
        // the bag; for example, a type absent from the cache sends every bag item id with storage
        // "bag".
        val itemIdList = if (!SightDataCache.containsId(itemType)) {
            storage = "bag"
            items.filter { it.item.storage == "bag" }.map { it.item.itemId }
        } else {
            storage = "crystal"
            // Blank crystal ids are dropped, while bag ids are sent as they are.
            items.filter { it.item.storage == "crystal" }
                .mapNotNull { it.item.itemId!!.takeIf { id -> id.isNotBlank() } }
        }
        val request = RetainerVentureCompleteRequest(itemIdList, storage)

        // handleRestoreError acts only on the two restore keys, and its replay rebuilds the item
        // list from storage.
        fun onError(e: Exception) {
            handleRestoreError(
                e,
                retainerId
            ) { completeVenture(retainerId, itemType, onComplete) }
        }
        // Success goes to VentureCompleteCallback, which receives the same storage and id list
        // that were sent.
        RetainerRequestSender.getInstance()
            .requestAsync(
                BaseApiProvider.ApiRequestData(
                    RetainerVentureCompleteRequestData(
                        retainerId,
                        SettingUtil.getAppLanguage(),
                        request),
                    null,
                    VentureCompleteCallback(storage, itemIdList, this, onComplete),
                    ::onError,
                    null,
                    false,
                    true,
                    null
                )
            )
    }

    fun fetchRetainerVenture(retainerId: String) {
        ventureSummaryView.showLoading(true)
        // Same success path as loadRetainerVenture, but with no caller callbacks.
        fun onSuccess(response: RetainerVentureResponse?) {
            if (response == null) {
                ventureSummaryView.hideLoading()
                retryCount = 0
                return
            }
            cache.update(response)
            ventureSummaryView.refreshVentureSummary()
            ventureSummaryView.hideLoading()
            retryCount = 0
        }
        fun onError(e: Exception) {
            handleRestoreError(e, retainerId) { fetchRetainerVenture(retainerId) }
        }
        RetainerRequestSender.getInstance()
            .fetchRetainerById(retainerId, SettingUtil.getAppLanguage(), ::onSuccess, ::onError)
    }

    fun refreshRetainerVenture(retainerId: String, onSuccess: (() -> Unit)?) {
        ventureSummaryView.showLoading(true)
        fun onResponse(response: RetainerVentureResponse?) {
            if (response == null) {
                retryCount = 0
                return
            }
            cache.update(response)
            ventureSummaryView.refreshVentureSummary()
            onSuccess?.invoke()
            retryCount = 0
        }
        fun onError(e: Exception) {
            // The replay keeps the caller's onSuccess, so it runs once the restored refresh
            // succeeds.
            handleRestoreError(e, retainerId) { refreshRetainerVenture(retainerId, onSuccess) }
        }
        RetainerRequestSender.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                RetainerVentureUpdateRequest(retainerId, SettingUtil.getAppLanguage()),
                null,
                ::onResponse,
                ::onError,
                null,
                false,
                false,
                null
            )
        )
    }

    // Asks the server to rebuild its venture cache and retries the request; gives up after two attempts.
    private fun handleRestoreError(e: Exception, retainerId: String, onRetry: () -> Unit) {
        val errorKey = e.getThrowableErrorKey()
        // Any other error key is ignored here, so the caller's own handling is the only handling
        // it gets.
        if (!setOf(
                "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
            ).contains(errorKey)
        ) {
            return
        }

        // A restore is allowed while retryCount is 0 or 1: the first failure restores and sets it
        // to 1, the second restores and sets it to 2, and the third falls through to the error
        // dialog.
        if (retryCount <= 1) {
            val request = RestoreRetainerVentureRequest()
            // A character cache error sends the restore without a retainer id; only the retainer
            // cache error scopes it to this retainer.
            if (errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
                request.retainerId = retainerId
            }
            // The replay runs only after the restore succeeds; a failed restore shows its own
            // error instead of the original one.
            RetainerRequestSender.getInstance()
                .restoreRetainerVenture(
                    request,
                    { onRetry() },
                    { error ->
                        ventureSummaryView.showErrorDialog(error)
                        ventureSummaryView.hideLoading()
                    }
                )
            // The attempt is counted as soon as the restore is sent, not when it completes.
            retryCount++
        } else {
            // retryCount stays at 2 here, so later restore errors go straight to this dialog until
            // a success resets it.
            ventureSummaryView.showErrorDialog(e)
            ventureSummaryView.hideLoading()
        }
    }

    /**
     * Success handler for completeVenture, written as a class that implements the function type so
     * it can carry the storage and ids that were sent.
     */
    private class VentureCompleteCallback(
        private val storage: String,
        private val itemIdList: List<String>,
        private val presenter: RetainerVenturePresenter,
        private val onComplete: ((Int) -> Unit)?
    ) : (RetainerVentureCompleteResponse?) -> Unit {

        override fun invoke(response: RetainerVentureCompleteResponse?) {
            // A null response only resets the counter and leaves the cache, the view and
            // onComplete untouched.
            if (response == null) {
                presenter.retryCount = 0
                return
            }
            response.ventureResultItem.forEach {
                // Each result item is stored locally against the sent storage and ids; every item
                // that returns false shows its own message dialog, and the loop keeps going.
                val stored = ActionMenuListener(it, storage, itemIdList).run(SightApplication.instance.applicationContext)
                if (!stored) {
                    presenter.ventureSummaryView.showMessageDialog(BA.tA, null)
                }
            }
            // The cache is updated only after all items are processed, and then the caller
            // receives the completed task id.
            presenter.cache.update(response.toRetainerVentureResponse())
            presenter.ventureSummaryView.refreshVentureSummary()
            onComplete?.invoke(response.completedTask.taskId)
            presenter.retryCount = 0
        }
    }
}
