/*
 * Sets the craft view busy and requests the schedules again on each schedule change or reset;
 * clear events do nothing.
 */
package app.schedule

import address.book.ScheduleListener

class ShowOnReadyListenerTwo(val sp: SchedulePresenter2) : ScheduleListener {
    override fun onChanged() {
        sp.view.setCraftBusy(true)
        sp.requestSchedules()
    }

    override fun onCleared() {}

    override fun onReset() {
        sp.view.setCraftBusy(true)
        sp.requestSchedules()
    }
}
