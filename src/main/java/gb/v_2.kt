package gb

/** Reading, copying and ordering helpers for iterables. */
object v_2 {
    /** The first element, or null when [list] is empty. */
    @JvmStatic
    fun <T> m1(list: List<T>): T? = list.firstOrNull()

    /** The largest element; throws NoSuchElementException when [items] is empty. */
    @JvmStatic
    fun <T : Comparable<T>> t1(items: Iterable<T>): T = items.maxOrNull() ?: throw NoSuchElementException()

    /** The elements of [first] followed by those of [second]. */
    @JvmStatic
    fun <T> u1(first: Collection<T>, second: Iterable<T>): ArrayList<T> = ArrayList(first).apply { addAll(second) }

    /** A copy of [items] in reverse order. */
    @JvmStatic
    fun <T> w1(items: Iterable<T>): List<T> = items.reversed()

    /** A copy of [items] sorted by [comparator] (stable). */
    @JvmStatic
    fun <T> y1(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    @JvmStatic
    fun <T> E1(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> G1(items: Iterable<T>): MutableList<T> = items.toMutableList()
}
