/*
 * ErrorFallbackHandler hands this to the error dialog as its retry: onReset or onChanged restarts
 * age verification, and onCleared does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class PendingStartTask(
    private val presenter: AgeVerificationPresenter
) : ScheduleListener {
    override fun onReset() {
        AgeVerificationPresenter.startAgeVerification(presenter)
    }
    override fun onChanged() {
        AgeVerificationPresenter.startAgeVerification(presenter)
    }
    override fun onCleared() {
    }
}
