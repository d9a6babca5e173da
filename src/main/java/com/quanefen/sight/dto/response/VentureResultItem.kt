/*
 * Holds one item of a venture result as read from JSON, with each property bound to a named JSON
 * field. The stain value is kept untyped, and getStain turns it into a list of ids on request.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import app.model.ItemData
import v4.StringUtils

/**
 * Only itemId is read-only. Data-class equality and copy cover every property, stainBlob included.
 */
data class VentureResultItem (
    @field:JsonName("itemId")
    val itemId: String,
    @field:JsonName("stack")
    var stack: Int,
    @field:JsonName("catalogId")
    var catalogId: Int,
    @field:JsonName("signatureName")
    var signatureName: String,
    @field:JsonName("isCrafted")
    var isCrafted: Boolean,
    @field:JsonName("hq")
    var hq: Int,
    @field:JsonName("masterpiece")
    var masterpiece: Int,
    @field:JsonName("durability")
    var durability: Int,
    @field:JsonName("refine")
    var refine: Int,
    @field:JsonName("materia")
    var materia: List<ItemData.Materia>,
    @field:JsonName("stain")
    var stainBlob: Any?,
    @field:JsonName("pattern")
    var pattern: Int,
    @field:JsonName("eorzeadbItemId")
    var eorzeadbItemId: String,
    @field:JsonName("icon")
    var icon: String
) {
    // The stain field arrives either as a single id or as a list of ids.
    fun getStain(): List<Int>? {
        // An Int is handed to StringUtils.singletonListOf, and a List is cast as it stands. A null
        // or any other type gives null.
        return when (stainBlob) {
            is Int -> StringUtils.singletonListOf(stainBlob as Int)
            is List<*> -> stainBlob as List<Int>
            else -> null
        }
    }
}
