/*
 * Holds one character's satisfaction widget state for an NPC, with warning and maintenance text.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.SatisfactionTotal
import com.quanefen.sight.dto.response.SatisfactionWeekly

/**
 * data defaults to a placeholder response of empty strings, nulls and zeros, so no fetched
 * response is needed to construct it.
 */
data class SatisfactionWidgetDto (
    var cid: String = "",
    var npcId: Int = 0,
    var warning: String = "",
    var maintenance: String = "",
    var data: SatisfactionResponse = SatisfactionResponse(
        Character("", "", "", "", null),
        null,
        SatisfactionTotal(SatisfactionWeekly(0, 0)),
        0
    ),
)
