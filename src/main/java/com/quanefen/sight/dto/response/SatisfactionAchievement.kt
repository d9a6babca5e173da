/*
 * Serializable data record of a list of Int ranks with Long count, countMax and title.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionAchievement(
    val rank: List<Int>,
    val count: Long,
    val countMax: Long,
    val title: Long,
)
