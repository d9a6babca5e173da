package utils

/** Collection helpers for callers that need a concrete ArrayList. */
object CollectionUtils {
    /** A new ArrayList with the items in iteration order. */
    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = ArrayList<T>().apply { addAll(items) }
}
