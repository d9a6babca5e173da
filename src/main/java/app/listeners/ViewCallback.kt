/*
 * Forwards schedule change and reset events to the chat room presenter as setScheduleBusy with a
 * fixed flag; clears are ignored.
 */
package app.listeners

import address.book.ScheduleListener
import com.quanefen.sight.view.FirestoreChatRoomActivity

class ViewCallback(
    private val view: FirestoreChatRoomActivity,
    private val enabled: Boolean,
) : ScheduleListener {
    override fun onChanged() {
        // Nothing happens when the presenter is null.
        view.presenter?.setScheduleBusy(enabled)
    }

    override fun onCleared() {
        // No action needed
    }

    override fun onReset() {
        view.presenter?.setScheduleBusy(enabled)
    }
}
