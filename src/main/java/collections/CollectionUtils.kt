package collections

/** Small collection helpers. */
object CollectionUtils {
    /** The first element, or null when the list is empty. */
    @JvmStatic
    fun <T> getFirstItem(items: List<T>): T? = items.firstOrNull()

    /** The items in windows of [size], each [step] after the last; the last window may be shorter. */
    fun <T> chunked(items: List<T>, size: Int, step: Int): List<List<T>> = items.windowed(size, step, true)

    /** The items' texts joined by [separator]. */
    fun joinToString(items: Iterable<*>, separator: String): String = items.joinToString(separator)

    /** The first element, or null when the list is empty. */
    fun firstOrNull(items: List<*>): Any? = items.firstOrNull()
}
