/*
 * Bundles a character's skills, class job and job stones into one plain value.
 */
package com.quanefen.sight.dto.response

import app.model.CharacterResponse

data class CharacterSkill(
    val skills: List<CharacterResponse.Skill>,
    val classJob: String,
    val jobStone: List<String>
)
