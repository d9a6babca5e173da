/*
 * Calls the presenter's region fetch again for the stored sid when the schedule changes or resets,
 * and ignores clears.
 */
package app.schedule

import address.book.ScheduleListener

class SidRetryListener(
    private val presenter: CharacterSelectPresenter,
    private val sid: String
) : ScheduleListener {
    override fun onChanged() {
        presenter.fetchRegion(sid)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        presenter.fetchRegion(sid)
    }
}
