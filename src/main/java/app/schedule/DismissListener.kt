/*
 * Forwards listener events: a change reloads the database and clears busy, and a reset moves
 * currency to the bag.
 */
package app.schedule

import address.book.ScheduleListener

class DismissListener(private val owner: ItemMarketListingPresenter) : ScheduleListener {
    override fun onChanged() {
        owner.initDatabase()
        owner.view.setBusy(false)
    }

    override fun onCleared() {}
    override fun onReset() {
        owner.moveCurrencyToBag()
    }
}
