/*
 * ScheduleListener that reloads the owner's retainer venture for a fixed key on change or reset,
 * passing the stored onSuccess; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class RetryCallback2(
    val owner: RetainerVenturePresenter,
    val key: String,
    val onSuccess: () -> Unit
) : ScheduleListener {
    override fun onCleared() {
    }

    override fun onChanged() {
        owner.loadRetainerVenture(key, onSuccess, null)
    }

    override fun onReset() {
        owner.loadRetainerVenture(key, onSuccess, null)
    }
}
