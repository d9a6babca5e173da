/*
 * Runs after a call that returns no body. It builds notification records from the bound character,
 * world and item ids, inserts them into the local database, then calls the optional callback.
 */
package app.api.requests

import com.quanefen.sight.dto.response.SalesNotificationParam
import app.data.AppContainer

class SalesNotificationCallback(
    private val characterId: String,
    private val worldId: String,
    private val itemIds: MutableList<Int>,
    private val callback: ((Void?) -> Unit)?
) : (Void?) -> Unit {
    /**
     * The Void? argument carries no data and is only handed on to the wrapped callback.
     */
    override fun invoke(v: Void?) {
        val param = SalesNotificationParam(characterId, worldId, itemIds)
        val MarketSalesNotificationDto = param.toMarketSalesNotificationDto()
        val container = AppContainer.instance()
        val salesNotifications = container.getDatabase().marketSalesNotificationDao()
        salesNotifications.insertAll(MarketSalesNotificationDto)
        if (callback != null) {
            callback!!.invoke(v)
        }
    }
}
