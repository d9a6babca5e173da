package unit

/**
 * Screen density for unit conversions: pixels per dp and the user's font scale.
 */
interface Density {
    val density: Float
    val fontScale: Float

    /** Pixels for [dp] density-independent pixels. */
    fun toPx(dp: Float): Float = dp * density
}
