package com.quanefen.sight.dto.response

import json.JsonName

data class RequiredConditionParameter(
    @field:JsonName("type") var type: String,
    @field:JsonName("value") var value: Int,
)
