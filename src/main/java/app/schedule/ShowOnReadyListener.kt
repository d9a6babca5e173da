/*
 * On a schedule change or reset, marks the craft view busy, then requests the schedules again;
 * clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class ShowOnReadyListener(val presenter: SchedulePresenter2) : ScheduleListener {
    override fun onChanged() {
        presenter.view.setCraftBusy(true)
        presenter.requestSchedules()
    }

    override fun onCleared() {}

    override fun onReset() {
        presenter.view.setCraftBusy(true)
        presenter.requestSchedules()
    }
}
