/*
 * Sets the visibility of a chat row's description text, and for one type its stamp image, after
 * the row's toggle is updated. The message type goes through MessageType.lookup and is branched on
 * by ordinal. Only ordinals 0, 1 and 5 are handled; any other type leaves the views untouched.
 */
package app.chat.row

import android.view.View
import i6.MessageType
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ChatModeVisibilityAction(val presenter: ChatRowView) : () -> Unit {
    override operator fun invoke() {
        val row = presenter
        // Each handled branch calls updateToggle before reading contentLayout, so the visibility
        // test sees whatever state that call leaves.
        when (MessageType.lookup(row.message.type).ordinal) {
            0 -> {
                row.updateToggle()
                val binding = row.binding
                if (binding.contentLayout.visibility != View.GONE) {
                    binding.descriptionText.visibility = View.GONE

                } else {
                    binding.descriptionText.visibility = View.VISIBLE

                }
            }
            1 -> {
                row.updateToggle()
                val binding = row.binding
                // Unlike the other branches, this one tests against VISIBLE, so an INVISIBLE
                // layout also counts as hidden here.
                if (binding.contentLayout.visibility != View.VISIBLE) {
                    binding.stampImage.visibility = View.GONE
                    binding.descriptionText.visibility = View.VISIBLE

                } else {
                    binding.stampImage.visibility = View.VISIBLE
                    binding.descriptionText.visibility = View.GONE

                }
            }
            5 -> {
                row.updateToggle()
                val binding = row.binding
                if (binding.contentLayout.visibility != View.GONE) {
                    binding.descriptionText.visibility = View.GONE

                } else {
                    // The muted text is set before the view is shown, so it replaces any earlier
                    // text.
                    binding.descriptionText.setText(R.string.chat_info_muted)
                    binding.descriptionText.visibility = View.VISIBLE

                }
            }
        }
        return
    }
}
