package app.torvenor

import r0.c_2
import ra.s_2
import chat.store.t_2

/**
 * Mutable view state. Offsets default to (0, 0), and alpha, scale and counts default to zero.
 */
data class TorveNorViewParams(
    var plateOffset: c_2 = s_2.j(0f, 0f),
    var addedCountAlpha: Float = 0f,
    var addedCountOffset: c_2 = s_2.j(0f, 0f),
    var kupoNutsCountColor: t_2 = t_2.c,
    var kupoNutsCountScale: Float = 0f,
    var kupoNutsCount: Int = 0,
    var kupoNutsCountMax: Int = 0,
    var kupoNutsCountAcquired: Int = 0,
    var interactionSource: v.a_2 = v.b_2()
)
