package app.schedule

import address.book.ScheduleListener

/**
 * Button of a boot step's error dialog: the step runs again. Clearing the dialog does nothing.
 */
class ApiErrorRetryAction(private val presenter: BasePresenter) : ScheduleListener {
    override fun onChanged() {
        presenter.reload()
    }

    override fun onReset() {
        presenter.reload()
    }

    override fun onCleared() {
    }
}

/** The retry of a boot step that failed with other than an API error. */
typealias SnapshotImporter = ApiErrorRetryAction
