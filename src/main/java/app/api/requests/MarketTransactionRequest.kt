package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Changes listing [listingId] of character [characterId] to [price] under the opened
 * transaction [transactionId]; paid with payment type [slot].
 */
class MarketTransactionRequest(
    val slot: Int,
    val characterId: String,
    val listingId: String,
    val transactionId: String,
    val price: String,
    val note: String?,
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.marketService.changeListingPrice(headers, listingId, slot, transactionId, price)
}
