/*
 * Shows the stored dialog on each click; the which value does not change the result.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View

class DialogShowClickListener(val dialog: AlertDialog, val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> dialog.show()
            else -> dialog.show()
        }
    }

}
