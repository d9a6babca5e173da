/*
 * Serializable tomestone response with a character, expiry and update times, which converts itself
 * into a widget DTO.
 */
package com.quanefen.sight.dto.response

import app.dto.TomestoneWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class TomestoneResponse(
    var character: Character,
    var expire: Long,
    var lastUpdatedAt: Long,
    var tomestoneList: List<TomestoneList>
) {

    fun toDto(): TomestoneWidgetDto = TomestoneWidgetDto().also {
        it.cid = character.cid
        // The DTO's data is this whole response object.
        it.data = this
        it.warning = ""
        it.maintenance = ""
    }
}
