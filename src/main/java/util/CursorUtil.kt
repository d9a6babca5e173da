package util

import app.predicate.ResultPredicate
import kotlin.math.roundToInt

/** Helpers for walking the lists read from the databases, which may be null. */
object CursorUtil {

    /** An iterator over [items], or null when there is no list. */
    @JvmStatic
    fun iterate(items: Iterable<*>?): Iterator<*>? = items?.iterator()

    /** Same as [iterate]. */
    @JvmStatic
    fun iteratorOf(items: Iterable<*>?): Iterator<*>? = iterate(items)

    /** The first element of [items] that [predicate] accepts, or null. */
    @JvmStatic
    fun <T> findFirstMatch(items: Iterable<T>?, predicate: (T) -> Boolean): T? = items?.firstOrNull(predicate)

    /** Same as [iterate]. */
    @JvmStatic
    fun iterator(items: Iterable<*>?): Iterator<*>? = iterate(items)

    /** The first element of [items] that [predicate] accepts, or null. */
    @JvmStatic
    fun <T> find(items: Iterable<T>?, predicate: ResultPredicate): T? = items?.firstOrNull { predicate.test(it) }

    /** [value] rounded to the nearest int. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    /** A packed unit value: the unit [type] in the high bits and the bits of [value] in the low 32. */
    @JvmStatic
    fun pack(type: Long, value: Float): Long = type or (value.toRawBits().toLong() and 0xffffffffL)
}
