package gb

/** Copying and reading helpers for collections. */
object CollectionUtils {
    /** The last element of [list]; throws NoSuchElementException when it is empty. */
    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()

    /** A new ArrayList with the items in iteration order. */
    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = ArrayList<T>().apply { addAll(items) }
}
