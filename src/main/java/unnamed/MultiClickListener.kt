package unnamed

import android.view.View
import app.listeners.WebDialogHelper

/**
 * Click listener whose [kind] picks the action; [target] must be the type that branch casts to.
 */
class MultiClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Web dialog: the close icon closes the dialog.
            12 -> {
                val helper = target as WebDialogHelper
                helper.dialog.dismiss()
            }
        }
    }
}
