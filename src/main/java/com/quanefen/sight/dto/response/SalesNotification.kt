package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 販売通知クラス
 *
 * @property param パラメーター
 */
data class SalesNotification(
    @JsonName("soldNotification")
    var param: SalesNotificationParam
)
