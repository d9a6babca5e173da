/*
 * Handles a category request failure in one of two ways, chosen by the presenter's last refresh
 * time: an error dialog with a throwable retry, or an inline network message in character slot 1
 * with a network retry. Afterwards it hides either every character or just slot 1, depending on
 * dismissOnFailure.
 */
package app.schedule

import address.book.ErrorDialogHelper
import util001.framework.init.BA
import v4.StringUtils

class NetworkErrorHandler2(
    private val request: WorldCategoryPresenter,
    private val tag: String,
    private val dismissOnFailure: Boolean,
    private val retryable: Boolean,
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        var view = request.categorySelectView

        val listingCount = request.lastRefreshTime
        // A nonzero last refresh time gets the error dialog with a retry. Zero shows the network
        // message inline in slot 1 instead.
        if (listingCount != 0L) {
            val retryAction = RetryThrowableAction(request, tag, retryable, dismissOnFailure)
            view.showErrorDialog(exception, retryAction)
        } else {
            val errorKey = ErrorDialogHelper.getThrowableErrorKey(exception)
            val invalidSet = StringUtils.arrayToList(arrayOf(BA.SESSION_INVALID_ERROR_KEY, BA.TOKEN_INVALID_ERROR_KEY))
            // A session-invalid or token-invalid key picks the invalid-network message; any other
            // key picks the generic failure message.
            val isInvalid = invalidSet.contains(errorKey)

            val message = if (isInvalid) {
                "App_Common_Network_Invaild"
            } else {
                "App_Common_Network_Failed"
            }

            val retryAction = RetryNetworkAction(request, tag, retryable, dismissOnFailure)
            view.showCharacterAction(1, message, retryAction)
        }

        if (dismissOnFailure) {
            view.hideCharacters()
        } else {
            view.setCharacterVisible(1, false)
        }
    }
}
