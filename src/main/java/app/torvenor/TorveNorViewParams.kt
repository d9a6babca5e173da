package app.torvenor

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * A new instance is built on every recomposition and its fields are plain vars, not state. Reading
 * interactionSource before it is set throws UninitializedPropertyAccessException.
 */
class TorveNorViewParams {
    var plateOffset: Offset = Offset.Zero
    var addedCountAlpha: Float = 0f
    var addedCountOffset: Offset = Offset.Zero
    var kupoNutsCountColor: Color = Color.Unspecified
    var kupoNutsCountScale: Float = 0f
    var kupoNutsCount: Int = 0
    var kupoNutsCountMax: Int = 0
    var kupoNutsCountAcquired: Int = 0
    lateinit var interactionSource: MutableInteractionSource
}
