/*
 * Request for the market state of the favorite items on one world, sent through the market service
 * with the headers given at invocation.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import retrofit2.Response

/** Fetches the favorite items' market state on world worldName. */
class WorldMarketProvider(private val worldName: String) : suspend (Map<String, String>) -> Response<MarketFavoriteResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<MarketFavoriteResponse> =
        SightApplication.instance.marketService.getMarketFavorites(headers, worldName)
}
