/*
 * Carries one push status flag mapped to the pushStatus key; it has no default, so callers must
 * supply it.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

data class FirestoreChatSetPushNotificationResponse(
    @JsonKey("pushStatus") var pushStatus: Boolean
)
