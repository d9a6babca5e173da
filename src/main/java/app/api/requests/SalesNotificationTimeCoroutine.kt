/*
 * Sends the market sales-notification time setting for one character, world and list of item ids.
 * The values are wrapped in a SalesNotificationParam inside a SalesNotification body, with the
 * token and headers passed alongside.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam
import retrofit2.Response

/**
 * SalesNotificationCallback builds a SalesNotificationParam from these same three fields when it
 * stores notifications locally.
 */
class SalesNotificationTimeCoroutine(
    private val token: String,
    private val characterId: String,
    private val worldId: String,
    private val itemIds: MutableList<Int>
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<Void?> {
        return SightApplication.marketService.setMarketSalesNotificationTimeSetting(
            requestHeaders,
            token,
            SalesNotification(
                SalesNotificationParam(
                    characterId,
                    worldId,
                    itemIds,
                )
            )
        )
    }
}
