package app.schedule

import app.api.requests.RetainerRequestSender
import app.sight.repository.TaskView

/**
 * Lists the storages the items can be moved to. The retainers are fetched again first; the
 * stored storages are shown whether or not that succeeds.
 */
class InventoryPresenter(val view: TaskView) {

    fun load() {
        val showStorages = StatusUpdateAction(this)
        RetainerRequestSender.getInstance().fetchRetainerVentures(
            callback = { showStorages() },
            errorCallback = { showStorages() }
        )
    }
}
