package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * After the stamp selector is first laid out, scrolls it to the common stamp category and then
 * removes itself, so later layouts keep the user's scroll position.
 */
class StampLayoutChangeListener(private val activity: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        activity.stampSelectorView.scrollToPosition(activity.stampCategoryIndex)
    }
}
