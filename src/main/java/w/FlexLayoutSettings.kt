package w

import sb.FlexArrangement

/**
 * Settings of a flex layout: the spacing between children, their cross-axis [alignment], the
 * [orientation] (0 horizontal, 1 vertical) and their main-axis [arrangement].
 */
data class FlexLayoutSettings(
    val spacing: Float,
    val alignment: FlexAlignment,
    val orientation: Int,
    val arrangement: FlexArrangement
)
