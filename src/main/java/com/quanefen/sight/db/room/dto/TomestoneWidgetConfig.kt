/*
 * Serializable widget display settings: a character-name string plus face-image and home-world
 * flags.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class TomestoneWidgetConfig(
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean,
)
