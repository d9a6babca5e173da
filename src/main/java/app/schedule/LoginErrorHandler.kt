/*
 * Handles a failure of fetchRegion's listings request by first hiding loading. An invalid-session
 * key shows the login error. Any other error shows a dialog whose SidRetryListener holds the
 * presenter and sid.
 */
package app.schedule

import address.book.ErrorDialogHelper

class LoginErrorHandler(
    private val presenter: CharacterSelectPresenter,
    private val sid: String
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        presenter.characterSelectionView.hideLoading()
        if (ErrorDialogHelper.getThrowableErrorKey(e) ==
            "SERVER_ERROR_SESSION_INVALID"
        ) {
            presenter.characterSelectionView.showLoginError()
        } else {
            presenter.characterSelectionView.showErrorDialog(e, SidRetryListener(presenter, sid))
        }
    }
}
