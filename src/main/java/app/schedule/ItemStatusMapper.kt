/*
 * Saves a listing model's schedule to the database; null models and models without a schedule are
 * skipped without error.
 */
package app.schedule

import app.db.tasks.ScheduleDbOps
import app.model.ListingModel

object ItemStatusMapper : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val listingModel = p1 as ListingModel?
        if (listingModel != null) {
            if (listingModel.schedule == null) {
                return
            }
            ScheduleDbOps.saveSchedule(listingModel)
        }
    }
}
