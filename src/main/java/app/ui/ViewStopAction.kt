/*
 * No-argument callback that dismisses the given activity's progress dialog.
 */
package app.ui

import com.quanefen.sight.view.SightBaseActivity

class ViewStopAction(private val view: SightBaseActivity): () -> Unit {
    override fun invoke() {
        view.dismissProgressDialog()
    }
}
