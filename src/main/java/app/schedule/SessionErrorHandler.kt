/*
 * Handles login errors by hiding the loading indicator first, then branching on the error key.
 */
package app.schedule

import address.book.ErrorDialogHelper

class SessionErrorHandler(val presenter: LoginPresenter) : (Exception?) -> Unit {

    override fun invoke(e: Exception?) {
        presenter.loginView.hideLoading()
        // An invalid session only hides the region and shows no dialog, while other errors get a
        // dialog whose retry uses SessionRetryCallback.
        if ("SERVER_ERROR_SESSION_INVALID" == ErrorDialogHelper.getThrowableErrorKey(e)) {
            presenter.loginView.hideRegion()
            return
        }
        presenter.loginView.showErrorDialog(e, SessionRetryCallback(presenter))
    }
}
