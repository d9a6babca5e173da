/*
 * Wraps a list of RetainerMarketDetail entries and a SalesNotificationParam, which Gson fills from
 * the JSON key "soldNotification".
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class RetainerMarketListResponse(
    @field:JsonName("marketList") var marketList: List<RetainerMarketDetail>,
    @field:JsonName("soldNotification") var salesNotificationParam: SalesNotificationParam,
)
