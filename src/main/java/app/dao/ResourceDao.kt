package app.dao

import app.dto.MarketSalesNotificationDto

interface ResourceDao {
    /**
     * Accepts any number of rows in one call, including none.
     */
    fun insertAll(vararg resources: MarketSalesNotificationDto)

    /**
     * Returns null when nothing is stored for this cid.
     */
    fun findByCid(cid: String): MarketSalesNotificationDto?

}
