package app.schedule

import app.db.tasks.FellowshipStorage

class DetailUpdatedHandler(private val owner: ItemMergeStorageData) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Resets detail_updated_at to 0 for this storage key, then refreshes the view.
        FellowshipStorage.setTimestamp(0, owner.storageKey, "detail_updated_at")
        owner.view.refreshView()
    }
}
