/*
 * Serializable scrip-widget settings: which scrip to display, plus character-name, face-image and
 * home-world display options.
 */
package com.quanefen.sight.db.room.dto

import kotlinx.serialization.Serializable

@Serializable
data class ScripWidgetConfig(
    val displayScrip: String,
    val showCharacterName: String,
    val showFaceImage: Boolean,
    val showHomeWorld: Boolean
)
