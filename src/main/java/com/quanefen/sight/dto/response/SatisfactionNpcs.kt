/*
 * Pairs a cid with its NPC ids; @field puts the names on the fields Gson reads.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class SatisfactionNpcs(
    @field:JsonName("cid") var cid: String,
    @field:JsonName("npcIds") var npcIds: List<Int>
) : java.io.Serializable
