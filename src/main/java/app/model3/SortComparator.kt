package app.model3

import app.model.ListingModel

/**
 * Orders the dates of a repeat series by start time, earliest first, as the schedule screens
 * list them. [kind] names the ordering a caller asks for; the schedule detail uses 1.
 */
class SortComparator(val kind: Int) : Comparator<ListingModel.ScheduleEntry> {
    override fun compare(a: ListingModel.ScheduleEntry, b: ListingModel.ScheduleEntry): Int =
        a.startTime.compareTo(b.startTime)
}
