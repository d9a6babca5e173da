package app.schedule

import address.book.ScheduleListener

/**
 * Button of the dialog for an API error while the login character was fetched: the login is
 * not usable, so the screen goes back to login. Clearing the dialog does nothing.
 */
class PurchaseConfirmView(private val presenter: BasePresenter) : ScheduleListener {
    override fun onChanged() {
        presenter.view.previousAction()
    }

    override fun onReset() {
        presenter.view.previousAction()
    }

    override fun onCleared() {
    }
}
