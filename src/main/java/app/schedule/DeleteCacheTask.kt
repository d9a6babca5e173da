/*
 * Reloads the owner's schedule for one cid whenever the listener reports a change or a reset;
 * cleared events are ignored.
 */
package app.schedule

import address.book.ScheduleListener

internal class DeleteCacheTask(
    private val owner: ScheduleMemberPresenter,
    private val cid: String
) : ScheduleListener {

    override fun onChanged() {
        owner.loadSchedule(cid)
    }

    override fun onCleared() {}

    override fun onReset() {
        owner.loadSchedule(cid)
    }
}
