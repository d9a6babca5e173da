/*
 * Carries online character ids read by Gson from the JSON key characters, defaulting to empty.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class AddressBookOnlineStatusResponse(
    @JsonName("characters")
    var onlineCids: List<String> = emptyList(),
) : Serializable
