package app.schedule

import app.db.tasks.FellowshipStorage

class DetailUpdatedHandler(private val owner: EnqueteLoader) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Resets detail_updated_at to 0 for this storage key, then loads the enquete again.
        FellowshipStorage.setTimestamp(0, owner.fid, "detail_updated_at")
        owner.loadEnquete(owner.enqueteId, owner.fid)
    }
}
