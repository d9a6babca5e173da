package app.schedule

import address.book.ScheduleListener

/**
 * Button of the dialog for a failed token registration: the login flow starts again. Clearing
 * the dialog does nothing.
 */
class SessionRetryCallback(private val presenter: LoginPresenter) : ScheduleListener {
    override fun onChanged() {
        LoginPresenter.startLoginFlow(presenter)
    }

    override fun onReset() {
        LoginPresenter.startLoginFlow(presenter)
    }

    override fun onCleared() {
    }
}
