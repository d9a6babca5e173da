/*
 * Holds a serializable satisfaction snapshot and wraps it, via toDto, into a widget DTO whose
 * warning and maintenance fields are set empty.
 */
package com.quanefen.sight.dto.response

import app.dto.SatisfactionWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionResponse(var character: Character, var npc: SatisfactionNpc?, var total: SatisfactionTotal, var lastUpdatedAt: Long) {
    /**
     * Omitted arguments yield an empty cid and npcId 0.
     */
    fun toDto(cid: String = "", npcId: Int = 0): SatisfactionWidgetDto {
        val dto = SatisfactionWidgetDto()
        dto.cid = cid
        dto.npcId = npcId
        dto.data = this
        dto.warning = ""
        dto.maintenance = ""
        return dto
    }
}
