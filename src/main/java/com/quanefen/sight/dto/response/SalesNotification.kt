package com.quanefen.sight.dto.response

import json.JsonName

/**
 * 販売通知クラス
 *
 * @property param パラメーター
 */
data class SalesNotification(
    @JsonName("soldNotification")
    var param: SalesNotificationParam
)
