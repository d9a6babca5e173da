package app.collections

/** Copying and sorting helpers for collections. */
object CollectionUtils {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()

    /** Sorts [items] in place by [comparator] (stable). */
    @JvmStatic
    fun <T> sortWith(comparator: Comparator<in T>, items: List<T>) {
        if (items.size > 1) java.util.Collections.sort(items as MutableList<T>, comparator)
    }
}
