package unit

/**
 * Access to packed text units: the unit type in bits 32-39, the value as a float's bits in the
 * low 32 bits.
 */
object TextUnit {
    private const val TYPE_MASK = 0xFF00000000L

    /** The unit type tag of [packed] (0x100000000 for sp). */
    @JvmStatic
    fun getType(packed: Long): Long = packed and TYPE_MASK

    /** The numeric value of [packed]. */
    @JvmStatic
    fun getValue(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
