/*
 * Orders two schedule entries by start time, ascending, using the start time's own compareTo.
 * Equal times compare as 0.
 */
package app.listeners

import app.model.ListingModel

object StartTimeComparator :
    (ListingModel.ScheduleEntry, ListingModel.ScheduleEntry) -> Int {
    override fun invoke(
        entry: ListingModel.ScheduleEntry,
        other: ListingModel.ScheduleEntry,
    ): Int {
        return entry.startTime.compareTo(other.startTime)
    }
}
