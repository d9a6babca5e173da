package sorting

/**
 * Orders by the comparators added, in the order they were added: each one breaks the ties the
 * ones before it leave. With none added, every pair compares equal.
 */
class ComparatorChain<T> : Comparator<T> {
    private val comparators = ArrayList<Comparator<in T>>()

    fun add(comparator: Comparator<in T>) {
        comparators.add(comparator)
    }

    override fun compare(a: T, b: T): Int {
        for (comparator in comparators) {
            val result = comparator.compare(a, b)
            if (result != 0) return result
        }
        return 0
    }
}
