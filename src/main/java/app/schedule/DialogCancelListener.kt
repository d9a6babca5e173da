/*
 * Cancelling the dialog makes the splash presenter check the app state again.
 */
package app.schedule

import android.content.DialogInterface

class DialogCancelListener(private val presenter: SplashPresenter2) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        presenter.checkAppState()
    }
}
