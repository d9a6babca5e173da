/*
 * On losing focus, hides the soft keyboard for the message input's window; on gaining focus, marks
 * a scroll as pending and hides the stamp preview.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

class SearchFocusChangeListener(
    private val owner: FirestoreChatRoomActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // With no input method manager, losing focus does nothing.
            val imm = owner.inputMethodManager ?: return
            imm.hideSoftInputFromWindow(owner.inputMessage.windowToken, 0)
            return
        }
        owner.isPendingScroll = true
        owner.hideStampPreview()
    }
}
