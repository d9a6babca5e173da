package unit

/**
 * Constants of packed DpSize values (width in the high 32 bits, height in the low 32 bits,
 * each a float's bits).
 */
object DpSizeConstants {
    /** Size class marker of a DpSize. */
    @JvmField
    val marker: Int = 0

    /** A DpSize with no width or height: both halves hold NaN. */
    @JvmField
    val UNSPECIFIED: Long = 0x7FC000007FC00000L
}
