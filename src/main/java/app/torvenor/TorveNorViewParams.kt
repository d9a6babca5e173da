package app.torvenor

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Mutable view state, built anew on every recomposition; its fields are plain vars, not state.
 * Offsets default to (0, 0), and alpha, scale and counts default to zero.
 */
data class TorveNorViewParams(
    var plateOffset: Offset = Offset.Zero,
    var addedCountAlpha: Float = 0f,
    var addedCountOffset: Offset = Offset.Zero,
    var kupoNutsCountColor: Color = Color.Unspecified,
    var kupoNutsCountScale: Float = 0f,
    var kupoNutsCount: Int = 0,
    var kupoNutsCountMax: Int = 0,
    var kupoNutsCountAcquired: Int = 0,
    var interactionSource: MutableInteractionSource = MutableInteractionSource(),
)
