/*
 * Loads the venture retainer list and confirms a chosen retainer's venture, sending results and
 * errors to a VentureView. showRetainers requests the list in the app language, saves it through
 * RetainerDao and shows a sorted copy. confirmVenture fetches one retainer, saves it to the
 * repository and shows its id. Both flows share retryCount: cache-restore error keys send a
 * restore request and increment it, success resets it, and past the limit an error dialog appears.
 * Other known keys empty the list with a message, and unmatched keys fall back to a retry UI.
 */
package app.schedule

import address.book.ErrorDialogHelper
import app.api.requests.RetainerRequestSender
import app.api.requests.RetainerVentureListRequest
import app.db.tasks.RetainerDao
import app.resources.attrs.AppContainer
import app.sight.repository.RetainerListView
import app.sight.repository.VentureView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import unnamed.ActionClickListener
import unnamed.ClickHandler
import util001.framework.init.BA

class VentureRetainerPresenter(val ventureRetainerSelectView: VentureView) : RetainerListView {
    private val repository = AppContainer.retainerRepository()
    /**
     * Shared by both flows and reset to 0 on any completion or success, so it limits only
     * consecutive restore attempts.
     */
    var retryCount = 0

    override fun showRetainers(
        showErrorUi: Boolean,
        dismissCallback: (() -> Unit)?
    ) {
        RetainerRequestSender.getInstance().requestAsync<RetainerVentureListResponse>(
            request = RetainerVentureListRequest(
                SettingUtil.getAppLanguage()),
            completion = { data ->
                if (data != null) {
                    val retainers = data.retainers.toMutableList()
                    // Sorting is skipped for zero or one entries.
                    if (retainers.size > 1) {
                        retainers.sortWith(RetainerVentureComparator())
                    }

                    // The stored data comes from the response itself; only the view receives the
                    // sorted copy.
                    RetainerDao.saveRetainers(data.convertToRetainerListDto())
                    ventureRetainerSelectView.showVentures(retainers.toList())
                }
                retryCount = 0
            },
            dismissAction = VentureDismissAction(dismissCallback),
            ngHandler = { ex ->
                var handled = false
                when (ErrorDialogHelper.getThrowableErrorKey(ex)) {
                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" -> {
                        // Restore the character cache once before surfacing the error
                        if (retryCount <= 0) {
                            // At retryCount 0 one restore is sent and the count becomes 1, so the
                            // same error again without a success in between shows the dialog.
                            RetainerRequestSender.getInstance().restoreRetainerVenture(
                                request = RestoreRetainerVentureRequest(),
                                onSuccess = ForceCloseCallback(this),
                                onError = NetworkErrorHandler(this)
                            )
                            retryCount++
                        } else {
                            ventureRetainerSelectView.showErrorDialog(ex, null)
                            ventureRetainerSelectView.hideLoading()
                        }
                        handled = true
                    }

                    "SERVER_ERROR_VENTURE_REWARD_INVALID" -> {
                        ventureRetainerSelectView.clearVentures()
                        ventureRetainerSelectView.showVentureEmpty()
                        ventureRetainerSelectView.showMessage("Venture_Retainer_Ng_Quest", null)
                        handled = true
                    }

                    BA.SESSION_INVALID_ERROR_KEY -> {
                        ventureRetainerSelectView.clearVentures()
                        ventureRetainerSelectView.showVentureEmpty()
                        ventureRetainerSelectView.showMessage(
                            messageStr = "App_Common_Network_Invaild", clickHandler = ClickHandler(this, 4)
                        )
                        handled = true
                    }

                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK" -> {
                        // The lock variant never restores; it always shows the dialog and stops
                        // loading.
                        ventureRetainerSelectView.showErrorDialog(ex, null)
                        ventureRetainerSelectView.hideLoading()
                        handled = true
                    }

                    "SERVER_ERROR_RETAINER_INVALID" -> {
                        ventureRetainerSelectView.clearVentures()
                        ventureRetainerSelectView.showVentureEmpty()
                        ventureRetainerSelectView.showMessage("Venture_Retainer_Ng_Empty", null)
                        handled = true
                    }
                }
                if (!handled && !showErrorUi) {
                    ventureRetainerSelectView.showErrorWithRetry(ex, RetainerListRetryCallback(this))
                    ventureRetainerSelectView.clearVentures()
                    ventureRetainerSelectView.showVentureEmpty()
                    ventureRetainerSelectView.showMessage(
                        messageStr = "App_Common_Network_Failed",
                        clickHandler = ActionClickListener(this, 5)
                    )
                }
            }
        )
    }

    fun confirmVenture(
        retainerVentureDetail: RetainerVentureDetail,
        onErrorDismiss: (() -> Unit)?
    ) {
        // Loading is hidden on success and when the retry limit is passed; the restore branch
        // leaves it shown.
        ventureRetainerSelectView.showLoading(true)

        // On error, the two cache-restore keys take the restore path; every other error reloads
        // the retainer list and then calls onErrorDismiss.
        RetainerRequestSender.getInstance().fetchRetainerById(
            retainerVentureDetail.retainerId, SettingUtil.getAppLanguage(),
            onSuccess = { data ->
                if (data != null) {
                    repository.saveRetainerVenture(data)
                    ventureRetainerSelectView.showVentureName(data.retainer.retainerId)
                }
                retryCount = 0
                ventureRetainerSelectView.hideLoading()
            },
            onError = { ex ->
                val errorKey = ErrorDialogHelper.getThrowableErrorKey(ex)

                if (errorKey == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" ||
                    errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
                ) {
                    // Here two consecutive restores are allowed (retryCount 0 and 1), unlike the
                    // single one in showRetainers; at retryCount 2 the dialog is shown.
                    if (retryCount <= 1) {
                        val restoreRequest = RestoreRetainerVentureRequest()
                        // Only the retainer-cache key sets retainerId on the restore request; the
                        // character-cache key sends it without one.
                        if (errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
                            restoreRequest.retainerId = retainerVentureDetail.retainerId
                        }

                        RetainerRequestSender.getInstance().restoreRetainerVenture(
                            request = restoreRequest,
                            onSuccess = RetainerVentureCallback(
                                this,
                                retainerVentureDetail,
                                onErrorDismiss
                            ),
                            onError = FailureReset(this)
                        )

                        retryCount++
                        onErrorDismiss?.invoke()
                        // Returning here skips the list reload below, since onErrorDismiss has
                        // already run.
                        return@fetchRetainerById
                    } else {
                        ventureRetainerSelectView.showErrorDialog(ex, null)
                        ventureRetainerSelectView.hideLoading()
                        return@fetchRetainerById
                    }
                }

                showRetainers()
                onErrorDismiss?.invoke()
            },
            refresh = true
        )
    }

    /**
     * Wraps the optional dismiss callback so that a null callback does nothing when the dismiss
     * action runs.
     */
    private class VentureDismissAction(
        val callback: (() -> Unit)?
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }
}
