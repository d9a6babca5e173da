/*
 * Schedule listener that refreshes the owner's listings for the stored index and key on both
 * change and reset, and does nothing when cleared.
 */
package app.schedule

import address.book.ScheduleListener

class RetryAction3(
    private val owner: ItemMarketListingPresenter,
    private val index: Int,
    private val key: String
) : ScheduleListener {

    override fun onChanged() {
        owner.refreshListings(index, key)
    }

    override fun onCleared() { }

    override fun onReset() {
        owner.refreshListings(index, key)
    }
}
