package helpers

object CollectionUtils {
    /** The first element of [items], or null when there is none. */
    @JvmStatic
    fun <T> first(items: Iterable<T>?): T? = items?.firstOrNull()
}
