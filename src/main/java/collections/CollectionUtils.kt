package collections

/** Small collection helpers. */
object CollectionUtils {
    /** The first element, or null when the list is empty. */
    @JvmStatic
    fun <T> getFirstItem(items: List<T>): T? = items.firstOrNull()
}
