package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class RetainerSalesOffRequest(
    val characterId: String
) {

    suspend operator fun invoke(
        options: Map<String, String>
    ): Any? {

        // Always sends an empty item list with the character id; options are forwarded unchanged.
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
