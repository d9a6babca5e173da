/*
 * Serializable response model holding two nullable Long values, stack and max.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Nothing here checks how stack relates to max.
 */
@Serializable
data class Weekly(
    val stack: Long?,
    val max: Long?,
)
