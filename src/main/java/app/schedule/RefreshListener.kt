/*
 * Collects the bag items again through the market listing presenter when the schedule changes or
 * resets; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class RefreshListener(val presenter: ItemMarketListingPresenter) : ScheduleListener {
    override fun onChanged() {
        presenter.collectBagItems()
    }

    override fun onCleared() {}

    override fun onReset() {
        presenter.collectBagItems()
    }
}
