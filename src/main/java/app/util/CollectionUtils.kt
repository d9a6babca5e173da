package app.util

/** Collection helpers of the item tasks. */
object CollectionUtils {
    /** A new ArrayList holding the items, in order; the items themselves are shared. */
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
