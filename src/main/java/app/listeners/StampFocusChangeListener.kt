package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

/**
 * Focus listener of the chat stamp selector; type 0 closes the stamp preview and selector when
 * the selector loses focus.
 */
class StampFocusChangeListener(
    private val activity: FirestoreChatRoomActivity,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> if (!hasFocus) activity.hideStampPreview()
        }
    }
}
