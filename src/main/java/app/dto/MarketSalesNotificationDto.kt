/*
 * Holds a market sales-notification setting as plain strings and converts it into a
 * SalesNotification, parsing timeRangeValue into integers.
 */
package app.dto

import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class MarketSalesNotificationDto(
    var cid: String = "",
    var interval: String = "",
    var timeRange: String = "",
    var timeRangeValue: String = ""
) {
    fun toSalesNotification(): SalesNotification {
        // timeRangeValue holds a JSON array of ints; empty means no values
        val list: List<Int> = if (timeRangeValue.isEmpty()) {
            emptyList()
        } else {
            // Text that is not an integer array makes decodeFromString throw, and so does blank
            // but non-empty text; for example "[1,3]" yields [1, 3].
            Json.decodeFromString<List<Int>>(timeRangeValue)
        }
        return SalesNotification(
            SalesNotificationParam(interval, timeRange, list)
        )
    }
}
