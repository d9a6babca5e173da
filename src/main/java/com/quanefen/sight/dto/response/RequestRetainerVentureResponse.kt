package com.quanefen.sight.dto.response

import json.JsonName

data class RequestRetainerVentureResponse(
    @field:JsonName("retainer") var retainer: Retainer,
    @field:JsonName("requestedTask") var requestedTask: RetainerVentureTask,
)
