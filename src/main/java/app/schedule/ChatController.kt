package app.schedule

import app.api.requests.RequestDispatcher
import app.ui.util.ChatSession
import com.quanefen.sight.view.SettingsActivity

/**
 * Changes the character's online status visibility (1 shown, 0 hidden) on the server for the
 * settings screen. The stored status and the screen's text change only when the server accepts
 * it; a failure is shown as an error.
 */
class ChatController(private val view: SettingsActivity, val session: ChatSession) {

    fun setMode(status: Int) = send(status)

    fun setSelection(status: Int) = send(status)

    private fun send(status: Int) {
        RequestDispatcher.getInstance().dispatch(
            status,
            callback = { view.onOnlineStatusChanged(status) },
            error = { e -> if (e is Throwable) view.showError(e) }
        )
    }
}
