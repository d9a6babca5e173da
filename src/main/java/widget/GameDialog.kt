package widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.error.AnalyticsEvent2
import app.ui2.DialogView

/**
 * A message dialog built from a cached dialog entry, with optional extra content below the
 * message and one listener for its main button.
 */
class GameDialog(context: Context, message: AnalyticsEvent2?, params: Map<String, List<String>>?) {

    private val dialogView = DialogView(context, message, params)

    /** Runs when the main button is pressed; it is bound when the dialog is shown. */
    var listener: View.OnClickListener? = null

    /** Parent for extra content views, for inflating them with the right layout params. */
    val container: ViewGroup
        get() = dialogView.bottomContainer

    /** Puts view below the message. */
    fun setContent(view: View) {
        dialogView.addBottomViews(view)
    }

    fun isShowing(): Boolean = dialogView.isShowing

    fun show() {
        dialogView.mainClickListener = listener
        dialogView.show()
    }

    fun dismiss() {
        dialogView.dismiss()
    }
}
