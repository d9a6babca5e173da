package ra

/** Searching helpers for lists. */
object CursorUtil {
    /** Index of the first element matching [predicate], or -1. */
    @JvmStatic
    fun <T> indexOfFirst(items: List<T>, predicate: (T) -> Boolean): Int = items.indexOfFirst(predicate)

    /** The first element matching [predicate], or null. */
    @JvmStatic
    fun <T> firstMatch(items: Iterable<T>, predicate: (T) -> Boolean): T? = items.firstOrNull(predicate)
}
