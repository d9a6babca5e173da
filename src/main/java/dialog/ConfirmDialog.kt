package dialog

import android.content.Context
import android.view.View
import app.error.AnalyticsEvent2
import app.ui2.DialogView

/**
 * A message dialog whose main button confirms: onPositiveClick runs when it is pressed.
 */
class ConfirmDialog(
    context: Context,
    message: AnalyticsEvent2?,
    params: Map<String, List<String>>?
) {
    private val dialogView = DialogView(context, message, params)

    var onPositiveClick: (() -> Unit)? = null

    /** Runs instead of onPositiveClick when set. */
    var mainClickListener: View.OnClickListener? = null

    fun isShowing(): Boolean = dialogView.isShowing()

    fun show() {
        dialogView.mainClickListener = mainClickListener ?: View.OnClickListener { onPositiveClick?.invoke() }
        dialogView.show()
    }

    fun dismiss() {
        dialogView.dismiss()
    }
}
