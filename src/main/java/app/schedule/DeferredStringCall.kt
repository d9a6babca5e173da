/*
 * Keeps a code and a message and passes them to requestListings on change or reset, but not on
 * clear.
 */
package app.schedule

import address.book.ScheduleListener

class DeferredStringCall(
    val target: Callback,
    val code: Int,
    val message: String,
) : ScheduleListener {

    override fun onChanged() {
        target.requestListings(code, message)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        target.requestListings(code, message)
    }
}
