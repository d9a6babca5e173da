/*
 * Orders two schedule entries by start time, ascending, returning the negative, zero or positive
 * result of compareTo.
 */
package address.book

import app.model.ListingModel
import functional.BiFunctionBlock

object StartTimeComparator : BiFunctionBlock<ListingModel.ScheduleEntry, ListingModel.ScheduleEntry, Int> {
    override fun invoke(entry1: ListingModel.ScheduleEntry, entry2: ListingModel.ScheduleEntry): Int {
        return entry1.startTime.compareTo(entry2.startTime)
    }
}
