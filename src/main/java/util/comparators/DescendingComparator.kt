/*
 * Reverse natural order by swapping arguments; reversed() returns AscendingComparator, so
 * reversing twice gives back the original object.
 */
package util.comparators

import java.util.Comparator

object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
