/*
 * Holds a character's skills, class job, job stones and acquisition details as read from JSON. It
 * can copy the first three into a CharacterSkill.
 */
package com.quanefen.sight.dto.response

import app.model.CharacterResponse
import app.json.JsonName
import java.io.Serializable

data class CharacterAcquisitionResponse(
    @JsonName("cid")
    val cid: String = "",
    @JsonName("skills")
    val skills: List<CharacterResponse.Skill> = emptyList(),
    @JsonName("classJob")
    val classJob: String = "",
    @JsonName("jobStone")
    val jobStone: List<String> = emptyList(),
    @JsonName("acquisition")
    val acquisition: AcquisitionDetailResponse
): Serializable {
    /**
     * Drops cid and acquisition. The returned CharacterSkill shares the same skills and jobStone
     * lists.
     */
    fun toCharacterSkill(): CharacterSkill{
        return CharacterSkill(skills, classJob, jobStone)
    }
}
