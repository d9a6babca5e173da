/*
 * Handles a failed market purchase. Two specific server error codes are first recorded in search
 * history. Then loading is hidden and a route error is shown whose ProductPurchaseCallback holds
 * the same item id, quantity, request, presenter and retainer id.
 */
package app.schedule

import app.db.tasks.SearchHistoryRepository
import app.model.ItemMarketListingDto.PurchaseSnapshot
import com.quanefen.sight.dto.common.ApiException

class MarketBuyErrorHandler(
    private val itemId: Int,
    private val quantity: Int,
    private val request: PurchaseSnapshot,
    private val presenter: GilWallet,
    private val retainerId: String
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        if (it is ApiException) {
            val error = it.error
            // A failed purchase is recorded in search history only for these two server codes. The
            // listing's id, its item id and the current time are stored.
            if (error != null && (error.code == "SERVER_ERROR_MARKET_BUY_UNKNOWN" || error.code == "SERVER_ERROR_MARKET_BUY_NG")) {
                val repo = SearchHistoryRepository
                val i = request.listing
                val sId = i.first
                val timestamp = i.second
                val now = System.currentTimeMillis()
                repo.recordPurchaseError(sId, timestamp, now)
            }
        }
        // Loading is hidden and the route error is shown for every exception, whether or not it
        // was recorded above.
        presenter.view.hideLoading()
        val lastFetch = this.retainerId
        val token = this.itemId
        val count = this.quantity
        presenter.view.showRouteError(
            it,
            ProductPurchaseCallback(
                token,
                count,
                request,
                presenter,
                lastFetch
            )
        )
    }
}
