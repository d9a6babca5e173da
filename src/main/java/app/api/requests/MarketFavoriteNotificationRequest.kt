/*
 * Suspend function that posts the stored favorite IDs, wrapped in a MarketFavoriteNotification
 * body, to the market service with the caller's headers and returns the bodiless Retrofit
 * response.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class MarketFavoriteNotificationRequest(
    private val favoriteIds: List<Int>
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(header: Map<String, String>): Response<Void?> {
        return SightApplication.instance.marketService
            .saveMarketFavoriteNotification(
                header,
                MarketRequest.MarketFavoriteNotification(favoriteIds)
            )
    }
}
