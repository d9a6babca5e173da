package enums

/**
 * Value tables of the int-coded enums: their values run from 1 to the number of constants.
 */
object EnumArrays {
    /** The values 1..[count] of an int-coded enum with [count] constants, in order. */
    @JvmStatic
    fun createValues(count: Int): IntArray = IntArray(count) { it + 1 }
}
