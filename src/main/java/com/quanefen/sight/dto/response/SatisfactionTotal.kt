/*
 * Serializable wrapper that carries the weekly satisfaction figures within a response.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionTotal(
    val weekly: SatisfactionWeekly
)
