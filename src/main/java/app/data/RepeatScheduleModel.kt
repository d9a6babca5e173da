package app.data

import app.model.ListingModel

/**
 * Rows of the repeat-settings comparison list.
 */
object RepeatScheduleModel {

    /**
     * One date of a repeat series compared before and after a change: the schedule that exists
     * now and the one the new settings would create; either may be missing.
     */
    data class ComparisionGroupItem(
        val existing: ListingModel.ScheduleEntry?,
        val incoming: ListingModel.ScheduleEntry?,
    )
}
