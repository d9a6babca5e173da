/*
 * Listener that fetches the retainer venture for the stored id only when the schedule is cleared.
 */
package app.schedule

import address.book.ScheduleListener

class FailureCallback constructor(private val f: RetainerVenturePresenter, private val c: String) :
    ScheduleListener {
    override fun onChanged() {

    }

    override fun onCleared() {
        this.f.fetchRetainerVenture(this.c)
    }

    override fun onReset() {
    }

}
