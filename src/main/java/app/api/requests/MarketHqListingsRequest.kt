/*
 * Requests the HQ market listings for one item, sending the item id and name fixed at construction
 * along with the caller's query parameters.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class MarketHqListingsRequest(private val itemId: Int, private val itemName: String) {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.marketService.getItemMarketHqListings(
        params = requestParams,
        itemId = itemId,
        itemName = itemName,
    )

}
