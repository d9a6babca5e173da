package app.schedule

import address.book.ScheduleListener

/**
 * Reset and change both restart age verification; clearing does nothing.
 */
class PendingStartTask(
    private val presenter: AgeVerificationPresenter
) : ScheduleListener {
    override fun onReset() {
        presenter.startAgeVerification()
    }
    override fun onChanged() {
        presenter.startAgeVerification()
    }
    override fun onCleared() {
    }
}
