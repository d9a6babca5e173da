package presenter

import app.schedule.ChatNetworkMonitor

/** The server accepted the change to room rid: the loading ends and the room list is reloaded. */
class VoidResultHandler(private val presenter: ChatNetworkMonitor, val rid: String) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        presenter.view.setFavorite(false)
        presenter.view.onRefresh()
    }
}
