package v4

/** List, comparison and SQL-building helpers. */
object m0_2 {
    /** A one-element list. */
    @JvmStatic
    fun <T> singletonList(value: T): List<T> = listOf(value)

    /** The array's elements as a list. */
    @JvmStatic
    fun <T> toList(values: Array<out T>): List<T> = values.toList()

    /** Compares two values, nulls first. */
    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareValues(a, b)

    /** Appends count comma-separated bind markers ("?,?,?") to builder. */
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) = StringUtils.appendPlaceholders(count, builder)
}
