/*
 * Serializable weekly pair of a remaining count and its maximum, both Long.
 */
package com.quanefen.sight.dto.response

@kotlinx.serialization.Serializable
data class SatisfactionWeekly(
    val remaining: Long,
    val max: Long
)
