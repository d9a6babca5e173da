package gb

/** In-place list sorting. */
object q_2 {
    /** Sorts [list] in place by [comparator]. */
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        if (list.size > 1) {
            java.util.Collections.sort(list, comparator)
        }
    }
}
