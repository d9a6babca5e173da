package app.listeners

import java.util.Comparator

/** Comparator implementation that defers to a given function or comparator. */
class ChangeComparator(val source: Any?, val kind: Int) : Comparator<Any?> {

    /**
     * Kind 0 calls the function and truncates the result with toInt(), so 0.7 becomes 0 and reads
     * as equal.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            0 -> {
                (source as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            }

            else -> {
                // Any other kind orders the values through the given comparator.
                (source as Comparator<Any?>).compare(o1, o2)
            }
        }
    }
}
