package app.schedule

import app.db.tasks.FellowshipStorage

/** A questionnaire answer that went through: the stored detail is marked stale and the screen shows that it is done. */
class DetailUpdatedHandler(private val owner: EnqueteLoader) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Resets detail_updated_at to 0 for this storage key, then refreshes the view (its completion).
        FellowshipStorage.setTimestamp(0, owner.fid, "detail_updated_at")
        owner.view.hideProgress()
    }
}
