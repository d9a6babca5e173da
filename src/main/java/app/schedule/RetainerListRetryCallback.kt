package app.schedule

import address.book.ScheduleListener

/**
 * Button of the dialog for a failed venture retainer list: the list is requested again. Clearing
 * the dialog does nothing.
 */
class RetainerListRetryCallback(private val presenter: VentureRetainerPresenter) : ScheduleListener {
    override fun onChanged() {
        presenter.showRetainers()
    }

    override fun onReset() {
        presenter.showRetainers()
    }

    override fun onCleared() {
    }
}
