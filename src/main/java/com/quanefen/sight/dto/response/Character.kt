/*
 * Maps a character via kotlinx.serialization; decoding requires every field except sex, which
 * defaults to null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Character(
    val cid: String,
    val name: String,
    val world: String,
    val icon: String,
    val sex: Int? = null
)
