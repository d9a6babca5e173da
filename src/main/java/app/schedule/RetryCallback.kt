/*
 * Listener that reruns the presenter's sale-listing fetch, with the retry value and character
 * fixed at construction, on each change or reset.
 */
package app.schedule

import address.book.ScheduleListener

class RetryCallback(private val presenter: ItemMarketListingPresenter,
                    private val minRetry: Int, private val character: String) : ScheduleListener {
    override fun onChanged() {
        presenter.fetchSaleListings(minRetry, character)
    }

    override fun onReset() {
        presenter.fetchSaleListings(minRetry, character)
    }

    /**
     * Clearing triggers no fetch.
     */
    override fun onCleared() {
    }
}
