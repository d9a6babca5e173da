package app.listeners

import address.book.ScheduleListener
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Answers the error dialog of a failed chat load. Retrying repeats the failed load: the first load
 * starts the presenter again, a later one asks for the older messages again.
 */
class ErrorRetryListener(
    private val activity: FirestoreChatRoomActivity,
    private val isInitial: Boolean
) : ScheduleListener {

    override fun onChanged() {
        retry()
    }

    override fun onReset() {
        retry()
    }

    override fun onCleared() {
    }

    private fun retry() {
        val presenter = activity.presenter ?: return
        if (isInitial) {
            presenter.start()
        } else {
            presenter.loadPreviousMessages()
        }
    }
}
