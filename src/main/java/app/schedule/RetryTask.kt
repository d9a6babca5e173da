/*
 * Repeats removeFavorite on the owner with the captured index and message whenever the listener
 * reports a change or a reset; cleared events do nothing.
 */
package app.schedule

import address.book.ScheduleListener

internal class RetryTask(
    private val owner: ItemMarketListingPresenter,
    private val index: Int,
    private val message: String
) : ScheduleListener {
    override fun onChanged() {
        owner.removeFavorite(index, message)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        owner.removeFavorite(index, message)
    }
}
