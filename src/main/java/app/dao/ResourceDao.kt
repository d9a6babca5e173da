/*
 * Declares a cid lookup and a bulk insert for MarketSalesNotificationDto records.
 */
package app.dao

import app.dto.MarketSalesNotificationDto

interface ResourceDao {
    fun insertAll(vararg resources: MarketSalesNotificationDto)
    fun findByCid(cid: String): MarketSalesNotificationDto?
}
