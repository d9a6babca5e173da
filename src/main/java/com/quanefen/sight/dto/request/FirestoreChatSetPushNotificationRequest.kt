/*
 * Carries one boolean push setting; the annotation targets the backing field, which Gson reads as
 * key pushStatus.
 */
package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName as JsonName

data class FirestoreChatSetPushNotificationRequest(
    @field:JsonName("pushStatus")
    var pushStatus: Boolean
)
