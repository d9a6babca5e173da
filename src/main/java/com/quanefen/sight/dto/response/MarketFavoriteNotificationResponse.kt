/*
 * Serializable response holding a list of integer market item check times.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class MarketFavoriteNotificationResponse(
    @field:JsonName("marketItemCheckTimes")
    var marketItemCheckTimes: List<Int>
) : Serializable
