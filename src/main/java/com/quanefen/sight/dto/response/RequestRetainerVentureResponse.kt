/*
 * Gson-mapped reply pairing a retainer with the venture task requested for it.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class RequestRetainerVentureResponse(
    @field:JsonName("retainer") var retainer: Retainer,
    @field:JsonName("requestedTask") var requestedTask: RetainerVentureTask,
)
