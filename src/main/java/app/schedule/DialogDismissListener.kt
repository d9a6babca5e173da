/*
 * On any dialog dismissal, asks the splash presenter to recheck the app state.
 */
package app.schedule

import android.content.DialogInterface

class DialogDismissListener(private val dialogHost: SplashPresenter2) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        dialogHost.checkAppState()
    }
}
