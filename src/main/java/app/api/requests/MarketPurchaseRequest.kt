/*
 * Holds purchase details from construction; each call packs them into a MarketRequest.PurchaseItem
 * body and sends it through the market service with the caller's parameters.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * Request class for purchasing an item
 */
class MarketPurchaseRequest(
    private val listingId: Int,
    private val itemName: String,
    private val quantity: Int,
    private val worldName: String,
    private val price: Int,
) {
    /**
     * Execute the request to purchase an item
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        val request = MarketRequest.PurchaseItem(
            itemName,
            quantity,
            worldName,
            price
        )
        // The listing id is passed alongside the body, not inside it.
        return SightApplication.instance.marketService.purchaseItem(params, listingId, request)
    }
}
