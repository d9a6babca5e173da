/*
 * A suspend function object that calls marketService's setAllRetainersMarketSalesNotificationOff
 * for one character.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import retrofit2.Response

class RetainerSalesOffRequest(
    val characterId: String
) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(
        options: Map<String, String>
    ): Response<Void?> {

        // The body always carries an empty item list; options and characterId pass through as
        // given, and the Response comes back unchanged.
        return SightApplication.instance.marketService
            .setAllRetainersMarketSalesNotificationOff(
                options,
                characterId,
                MarketRequest.MarketRetainersSalesNotification(
                    items = emptyList()
                )
            )
    }
}
