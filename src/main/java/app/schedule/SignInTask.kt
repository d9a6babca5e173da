/*
 * onReset and onChanged dispatch SIGNIN_FIREBASE_AUTH again. onCleared goes on through onSignedIn,
 * the same call that AuthResultHandler makes.
 */
package app.schedule

import address.book.ScheduleListener

class SignInTask(
    private val presenter: BasePresenter
) : ScheduleListener {
    override fun onReset() {
        presenter.dispatch(BasePresenter.ItemListHandler.SIGNIN_FIREBASE_AUTH)
    }
    override fun onChanged() {
        presenter.dispatch(BasePresenter.ItemListHandler.SIGNIN_FIREBASE_AUTH)
    }
    override fun onCleared() {
        presenter.onSignedIn()
    }
}
