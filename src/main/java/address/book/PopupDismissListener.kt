package address.book

import android.widget.PopupWindow

/**
 * Forwards the popup window's dismissal to the popup's onDismiss callback.
 */
class PopupDismissListener(private val popup: ChatPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popup.onDismiss?.invoke()
    }
}
