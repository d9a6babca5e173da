/*
 * Serializable satisfaction-widget settings: an NPC id to display, plus character-name, face-image
 * and home-world display options.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionWidgetConfig(
    val displayNpcId: Int,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean
)
