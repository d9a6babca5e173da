package app.schedule

import address.book.ScheduleListener

/** Retry of the error dialog of the fellowship list: a retry or a reset loads the list again; closing leaves it. */
class ChangeSubscription(private val presenter: FellowshipPresenter, private val forceRefresh: Boolean) : ScheduleListener {
    override fun onChanged() {
        presenter.loadFellowships(forceRefresh)
    }

    override fun onReset() {
        presenter.loadFellowships(forceRefresh)
    }

    override fun onCleared() {}
}
