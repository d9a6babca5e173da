/*
 * Turns a JSON list of quest ids into CompletedQuestDto entries for the current character.
 */
package com.quanefen.sight.dto.response

import app.dto.CompletedQuestDto
import com.quanefen.sight.SightApplication
import app.json.JsonName
import java.io.Serializable

data class CompletedQuestsResponse(
    @JsonName("quests")
    var quests: List<Int>,
    ): Serializable {
    fun toCompletedQuests(): List<CompletedQuestDto> {
        val quests = quests.map {
            // Read from the application singleton at call time, once for each quest.
            val characterId = SightApplication.instance.myCharacterId
            CompletedQuestDto(characterId, it)
        }
        return quests
    }
}
