package report.ui

import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

/**
 * Opens and closes the dropdown of [dropdownView] from taps on the field or its end icon, keeping
 * the end icon's state in step with the popup. A tap that lands within 300 ms of the last one is
 * the tap that just dismissed the popup, so it does not reopen it.
 */
class DoubleTapTracker(
    private val textInputLayout: TextInputLayout,
    val dropdownView: AutoCompleteTextView
) {
    /** When the popup was last opened or dismissed by a tap; Long.MAX_VALUE before the first. */
    var lastTapTime = Long.MAX_VALUE

    /** Set right after a tap, so the popup's own dismissal of that tap is not taken as a toggle. */
    var pending = false

    private var iconActivated = false

    /** Shows the end icon as activated while the popup is showing. */
    fun setPopupState(showing: Boolean) {
        if (iconActivated != showing) {
            iconActivated = showing
            textInputLayout.setEndIconActivated(showing)
        }
    }

    /** Toggles the popup, unless [pending] marks this tap as the one that just dismissed it. */
    fun reset() {
        val sinceLastTap = System.currentTimeMillis() - lastTapTime
        if (sinceLastTap < 0 || sinceLastTap > 300) {
            pending = false
        }
        if (pending) {
            pending = false
            return
        }
        setPopupState(!iconActivated)
        if (iconActivated) {
            dropdownView.requestFocus()
            dropdownView.showDropDown()
        } else {
            dropdownView.dismissDropDown()
        }
    }

    /** A tap on the end icon toggles the popup like a tap on the field. */
    fun onTap() = reset()
}
