/*
 * Touch listener that switches on an order code: 0 reports a touch on a chat row's character to
 * the row listener, and any other value hides the soft keyboard for an export dialog, then
 * performs a click on the touched view.
 */
package app.chat.row

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.EorzeaAlarmExportDialog

internal class TouchDispatcher
constructor(private val instance: Any, private val order: Int) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean = when (order) {
        0 -> {
            val chatRowView = instance as ChatRowView
            val character = chatRowView.character
            if (character != null) {
                chatRowView.listRowListener.onCharacterTouch(character)
            }
            // Returning false leaves the touch unconsumed, so the view keeps its normal handling.
            false
        }

        else -> {
            val dialog = instance as EorzeaAlarmExportDialog
            val inputMethodManager = dialog.requireContext().getSystemService("input_method") as? InputMethodManager
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 2)
            }
            // With a null view nothing is clicked and true is returned.
            view?.performClick() ?: true
        }
    }

}
