package gb

/** Reading, copying and ordering helpers for iterables. */
object IterableHelpers {
    /** The first element, or null when [list] is empty. */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()

    /** The largest element; throws NoSuchElementException when [items] is empty. */
    @JvmStatic
    fun <T : Comparable<T>> max(items: Iterable<T>): T = items.maxOrNull() ?: throw NoSuchElementException()

    /** The elements of [first] followed by those of [second]. */
    @JvmStatic
    fun <T> concat(first: Collection<T>, second: Iterable<T>): ArrayList<T> = ArrayList(first).apply { addAll(second) }

    /** A copy of [items] in reverse order. */
    @JvmStatic
    fun <T> reversed(items: Iterable<T>): List<T> = items.reversed()

    /** A copy of [items] sorted by [comparator] (stable). */
    @JvmStatic
    fun <T> sortedWith(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()
}
