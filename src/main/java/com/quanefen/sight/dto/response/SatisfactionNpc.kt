/*
 * Holds one NPC's icon, weekly data and optional satisfaction and achievement data, encoded with
 * kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionNpc(
    val id: Int,
    val icon: String,
    val satisfaction: Satisfaction?,
    val achievement: SatisfactionAchievement?,
    val weekly: SatisfactionWeekly
)
