package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class MarketFavoriteNotificationRequest(
    private val favoriteIds: List<Int>
) {
    /**
     * Sends the whole id list in one call, with no filtering here.
     */
    suspend operator fun invoke(header: Map<*, *>): Any? {
        return SightApplication.instance.marketService
            .saveMarketFavoriteNotification(
                header,
                MarketRequest.MarketFavoriteNotification(favoriteIds)
            )
    }
}
