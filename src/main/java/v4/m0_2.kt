package v4

/** List, comparison and SQL-building helpers. */
object m0_2 {
    /** A one-element list. */
    @JvmStatic
    fun <T> E0(value: T): List<T> = listOf(value)

    /** The array's elements as a list. */
    @JvmStatic
    fun <T> F0(values: Array<out T>): List<T> = values.toList()

    /** Compares two values, nulls first. */
    @JvmStatic
    fun <T : Comparable<*>> R(a: T?, b: T?): Int = compareValues(a, b)

    /** Appends count comma-separated bind markers ("?,?,?") to builder. */
    @JvmStatic
    fun r(count: Int, builder: StringBuilder) = StringUtils.appendPlaceholders(count, builder)
}
