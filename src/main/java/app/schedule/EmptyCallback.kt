/*
 * No-op ScheduleListener that ignores clear, change and reset events.
 */
package app.schedule

import address.book.ScheduleListener

class EmptyCallback : ScheduleListener {
    override fun onCleared() {
    }

    override fun onChanged() {
    }

    override fun onReset() {
    }
}
