/*
 * Wraps the list of cid-to-NPC-id groups that Gson maps from the "satisfactions" key.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class SatisfactionNpcsResponse(
    @field:JsonName("satisfactions") var satisfactions: List<SatisfactionNpcs>
) : java.io.Serializable
