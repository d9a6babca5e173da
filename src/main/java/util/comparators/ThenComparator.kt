package util.comparators

import java.util.Comparator

class ThenComparator(val primary: Comparator<Any?>, val secondary: Comparator<Any?>): Comparator<Any?> {
    // Ties on the primary order are broken by the secondary order in reverse
    override fun compare(o1: Any?, o2: Any?): Int {
        val result = primary.compare(o1, o2)
        // Swapping o1 and o2 here is what produces that reversal.
        if (result == 0) return secondary.compare(o2, o1)
        return result
    }
}
