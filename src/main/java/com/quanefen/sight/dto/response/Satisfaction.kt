/*
 * Serializable data record of an Int rank plus Long point and pointMax values.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Satisfaction(
    val rank: Int,
    val point: Long,
    val pointMax: Long,
)
