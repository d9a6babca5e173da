/*
 * Carries one retainer market entry for Gson, with every property read from the JSON key of the
 * same name.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class RetainerMarketDetail(
    @field:JsonName("retainerId") var retainerId: String,
    @field:JsonName("town") var town: Int,
    @field:JsonName("stockCount") var stockCount: Int,
    @field:JsonName("expiredAt") var expiredAt: Long,
    @field:JsonName("pushStatus") var pushStatus: Boolean,
)
