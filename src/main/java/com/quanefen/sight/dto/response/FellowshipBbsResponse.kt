/*
 * Carries fellowship board entries read from JSON together with their updatedAt value.
 */
package com.quanefen.sight.dto.response

import app.model.BbsEntry
import app.json.JsonName
import java.io.Serializable

data class FellowshipBbsResponse(
    @JsonName("updatedAt")
    var updatedAt: Long,
    @JsonName("bbs")
    var bbs: List<BbsEntry>
): Serializable
