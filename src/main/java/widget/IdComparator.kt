/*
 * Orders pairs by their Int second value, ascending, and ignores the first value.
 */
package widget

class IdComparator<T> : Comparator<Pair<T, Int>> {
    override fun compare(
        first: Pair<T, Int>,
        second: Pair<T, Int>,
    ): Int {
        return compareValues(first.second, second.second)
    }

}
