/*
 * Gson maps the JSON "type" and "value" keys onto this string and integer.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class RequiredConditionParameter(
    @field:JsonName("type") var type: String,
    @field:JsonName("value") var value: Int,
)
