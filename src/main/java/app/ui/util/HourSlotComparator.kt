package app.ui.util

import app.model.ZonedTime

/**
 * Orders hour slots by their local clock time (HHmm), earliest first.
 */
class HourSlotComparator<T : ZonedTime> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(a.hhmm, b.hhmm)
}
