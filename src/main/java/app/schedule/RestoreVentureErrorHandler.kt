/*
 * Handles a venture fetch error, acting only on the two cache-restore error codes. The owner's
 * pending counter limits how many restore requests are sent; past that limit an error dialog is
 * shown instead. On a successful restore, ItemFetchHandler receives the same retainerId, start,
 * limit and retry.
 */
package app.schedule

import address.book.ErrorDialogHelper
import app.api.requests.RetainerRequestSender
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

/**
 * 遇到缓存恢复错误时发送恢复请求
 */
class RestoreVentureErrorHandler(
    val owner: RetainerVentureController,
    val retainerId: String,
    val start: Int,
    val limit: Int,
    val retry: Boolean,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        val errorCode = ErrorDialogHelper.getThrowableErrorKey(e)
        if (errorCode == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" || errorCode == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
            // With pending at 0 or 1 a request is sent and the counter goes up; at 2 or more the
            // dialog is shown and loading is hidden.
            if (owner.pending <= 1) {
                val request = RestoreRetainerVentureRequest()
                // For the character-cache code the request is sent without a retainer id.
                if (errorCode == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
                    request.retainerId = retainerId
                }
                RetainerRequestSender.getInstance()
                    .restoreRetainerVenture(
                        request,
                        ItemFetchHandler(owner, retainerId, start, limit, retry),
                        ClearStateOnError(owner),
                    )

                owner.pending++
                return
            }
            owner.ventureRequestConfirmView.showErrorDialog(e, null)
            owner.ventureRequestConfirmView.hideLoading()
        }
    }

}
