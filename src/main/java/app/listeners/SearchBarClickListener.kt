/*
 * Action 0 closes the reaction form. Any other action toggles the stamp selector: it hides the
 * preview when the selector is visible, and otherwise shows the preview and opens the reaction
 * form.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

class SearchBarClickListener(private val fragment: FirestoreChatRoomActivity, private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                fragment.toggleReactionForm(false)
            }
            else -> {
                if (fragment.stampSelectorView.visibility != View.VISIBLE) {
                    var delay = 0L
                    // When the message input has focus, the focus is cleared and the stamp preview
                    // is posted 100 ms later instead of with no delay.
                    if(fragment.inputMessage.hasFocus()) {
                        fragment.inputMessage.clearFocus()
                        delay = 100
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        fragment.showStampPreview()
                        fragment.toggleReactionForm(true)
                    }, delay)
                } else {
                    fragment.hideStampPreview()
                }
            }
        }
    }

}
