package com.quanefen.sight.dto.request

import json.JsonName

data class FirestoreChatSetPushNotificationRequest(
    @field:JsonName("pushStatus")
    var pushStatus: Boolean
)
