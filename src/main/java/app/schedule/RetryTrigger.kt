/*
 * Schedule listener that runs the function through owner.ensureLoggedIn on change or reset, and
 * ignores clears.
 */
package app.schedule

import address.book.ScheduleListener

class RetryTrigger(private val owner: ItemMergePresenter, val function: () -> Unit) : ScheduleListener {

    override fun onChanged() {
        owner.ensureLoggedIn(function)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        owner.ensureLoggedIn(function)
    }

}
