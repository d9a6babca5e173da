/*
 * Closes the delegate's menu when the schedule resets or changes; a clear does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class ActionForwarder(@JvmField val delegate: StoragePresenter) : ScheduleListener {

    override fun onReset() {
        delegate.closeMenu()
    }

    override fun onChanged() {
        delegate.closeMenu()
    }

    override fun onCleared() {
    }
}
