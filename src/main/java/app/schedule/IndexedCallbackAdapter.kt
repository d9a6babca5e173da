/*
 * Reacts to dialog events for a market listing. A change and a reset both fetch listings again for
 * the same category and item, and a clear does nothing.
 */
package app.schedule

import address.book.ScheduleListener

/**
 * ダイアログ操作コールバック
 */
class IndexedCallbackAdapter(
    private val presenter: ItemMarketListingPresenter,
    private val categoryId: Int,
    private val item: String
) : ScheduleListener {

    override fun onChanged() {
        presenter.fetchListings(categoryId, item)
    }

    override fun onCleared() {
        // 何もしない
    }

    override fun onReset() {
        presenter.fetchListings(categoryId, item)
    }
}
