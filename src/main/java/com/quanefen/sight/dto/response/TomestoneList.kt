/*
 * Holds one serializable TomestoneList record: numeric fields, an icon string and nullable weekly
 * data.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class TomestoneList(
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String,
    val weekly: Weekly?,
)
