/*
 * Fetches market favorite notifications; the headers given to invoke are its only input.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class MarketFavoriteNotificationRequestData {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.R.marketService.getMarketFavoriteNotification(headers)
}
