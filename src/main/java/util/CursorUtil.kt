package util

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
}
