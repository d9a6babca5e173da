/*
 * Serializable gatherer and crafter scrip lists for one character, convertible into a widget DTO
 * that carries the whole response under that character's cid.
 */
package com.quanefen.sight.dto.response

import app.dto.ScripWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class ScripResponse(
    var character: Character,
    var lastUpdatedAt: Long,
    var gatherer: List<ScripList>,
    var crafter: List<ScripList>
) {
    /**
     * ウィジェット用DTOへ変換する
     */
    fun toDto(): ScripWidgetDto {
        return ScripWidgetDto().apply {
            cid = character.cid
            // The DTO embeds this entire response, both scrip lists included.
            data = this@ScripResponse
            warning = ""
            maintenance = ""
        }
    }
}
