package address.book

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * State of the message submenu popup: its content view, the window showing it, the screen
 * size and the offsets that bound where it may be placed.
 */
class ChatPopup(val context: Context, val contentView: View) {
    /** The view that holds the reaction slots; it is the content view itself. */
    val anchorView: View get() = contentView

    /** The popup's content, shown as a header bar above the message it is opened for. */
    val header: View get() = contentView

    var popupWindow: PopupWindow? = null

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /** Called once the popup window has been dismissed. */
    var onDismiss: (() -> Unit)? = null

    /** Height above the visible list area (the header). */
    var topOffset: Int = 0

    /** Screen space below the visible list area. */
    var bottomOffset: Int = 0

    /** ReactionMenu stores the display's x extent here. */
    var maxHeight: Int = 0

    /** ReactionMenu stores the display's y extent here. */
    var maxWidth: Int = 0

    val screenWidth: Int get() = maxHeight
    val screenHeight: Int get() = maxWidth
}
