package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * actionId 0 reloads and reveals the message list and clears the loading flags. Other values swap
 * the stamp preview for the focused stamp selector.
 */
class FocusRevealRunnable(
    private val activity: FirestoreChatRoomActivity,
    private val actionId: Int
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                // 顯示內容
                activity.messageListAdapter.refreshItems()
                activity.messageListView.setAlpha(1f)
                activity.showContent()
                activity.isInitialLoad = false
                activity.isScrollAnimating = false
            }
            else -> {
                activity.stampPreviewImage?.setVisibility(View.GONE)
                activity.isStampSelectorShown = true
                activity.stampSelectorView.setVisibility(View.VISIBLE)
                activity.stampSelectorView.requestFocus()
            }
        }
    }
}
