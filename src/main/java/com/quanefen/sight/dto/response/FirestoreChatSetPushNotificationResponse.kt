package com.quanefen.sight.dto.response

import da.b_2

/**
 * pushStatus has no default, so every construction must supply it.
 */
data class FirestoreChatSetPushNotificationResponse(
    @b_2("pushStatus") var pushStatus: Boolean
)
