package gb

/** In-place operations on mutable lists. */
object MutableLists {
    /** Sorts [list] in place by [comparator] (stable). */
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        if (list.size > 1) {
            java.util.Collections.sort(list, comparator)
        }
    }
}
