/*
 * Orders schedule entries by startTime, from earliest to latest. An argument of any other type
 * throws ClassCastException at the casts.
 */
package app.listeners

import app.model.ListingModel

object StartTimeComparator2 : (Any?, Any?) -> Any {

    override fun invoke(p0: Any?, p1: Any?): Any {
        p0 as ListingModel.ScheduleEntry
        p1 as ListingModel.ScheduleEntry

        return p0.startTime.compareTo(p1.startTime)
    }

    /** The same order, typed for sorting schedule entries. */
    fun onAfterSortCheck(p0: ListingModel.ScheduleEntry, p1: ListingModel.ScheduleEntry): Int = invoke(p0, p1) as Int

}
