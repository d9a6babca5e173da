/*
 * Reloads fellowships with the captured enabled flag on onReset or onChanged; onCleared does
 * nothing.
 */
package app.schedule

import address.book.ScheduleListener

class PendingFlagTask(
    private val owner: FellowshipPresenter,
    private val enabled: Boolean
) : ScheduleListener {
    override fun onReset() {
        owner.loadFellowships(enabled)
    }
    override fun onChanged() {
        owner.loadFellowships(enabled)
    }
    override fun onCleared() {
    }
}
