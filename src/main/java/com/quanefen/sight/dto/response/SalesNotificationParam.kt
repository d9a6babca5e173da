/*
 * Turns Gson-parsed sales-notification settings into a MarketSalesNotificationDto for the
 * session's own character, copying interval and time range unchanged and encoding the chosen times
 * as a JSON string.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import app.dto.MarketSalesNotificationDto
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 販売通知パラメータクラス
 *
 * @property interval 通知インターバル
 * @property timeRange 時刻範囲
 * @property timeRangeValue 指定した時刻
 */
data class SalesNotificationParam(
    @JsonName("interval")
    var interval: String,
    @JsonName("timeRange")
    var timeRange: String,
    @JsonName("timeRangeValue")
    var timeRangeValue: List<Int>
) {
    /**
     * このクラスのデータを自キャラクターIDと共にMarketSalesNotificationDtoに変換します。
     * 指定した時刻はJSON文字列として格納します。
     */
    fun toMarketSalesNotificationDto() : MarketSalesNotificationDto {
        return MarketSalesNotificationDto().apply {
            // This is read when the method is called, so the result follows whichever character
            // the session holds at that moment.
            cid = SightApplication.session.myCharacterId
            // The this@ label is needed because the DTO has fields with the same names; a bare
            // name would read the DTO's own value.
            interval = this@SalesNotificationParam.interval
            timeRange = this@SalesNotificationParam.timeRange
            // For example, [9, 21] becomes "[9,21]" and an empty list gives "[]".
            timeRangeValue = Json.encodeToString(this@SalesNotificationParam.timeRangeValue)
        }
    }
}
