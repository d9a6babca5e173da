package unit

/**
 * Comparison of text unit type tags.
 */
object TextUnitType {
    @JvmStatic
    fun areEqual(type: Long, other: Long): Boolean = type == other
}
