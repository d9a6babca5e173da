/*
 * On a failed inventory search, hides loading and passes the error to the view.
 */
package app.schedule

import kotlin.jvm.internal.Lambda
import app.model.ItemData

class RetryExceptionLambda(
    private val attemptCount: Int,
    private val firstRequest: ItemData.Inventory,
    private val secondRequest: ItemData.Inventory,
    private val retryOwner: ItemTransferController,
) : Lambda<Unit>(1), (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        retryOwner.itemListView.hideLoading()
        // The callback carries the same attempt count, both inventory requests and owner, so the
        // view can run it later.
        val retryCallback = DelayedDispatch(attemptCount, firstRequest, secondRequest, retryOwner)
        retryOwner.itemListView.showSearchError(exception, retryCallback)
    }

}
