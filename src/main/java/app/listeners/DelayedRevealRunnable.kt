package app.listeners

import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Runs after the first scroll of the chat list: type 0 refreshes the rows, shows the list that was
 * kept transparent, hides the loading view and ends the initial-load phase.
 */
class DelayedRevealRunnable(
    private val activity: FirestoreChatRoomActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // The activity may have closed during the delay.
                if (activity.isFinishing) return
                activity.messageListAdapter.refreshItems()
                activity.messageListView.alpha = 1.0f
                activity.hideLoadingView()
                activity.isInitialLoad = false
                activity.isScrollAnimating = false
            }
        }
    }
}
