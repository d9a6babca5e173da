/*
 * Re-runs the presenter's sale-listing refresh with the stored id and key when the schedule
 * changes or resets; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

data class JoinRetryTask(private val target: ItemMarketListingPresenter, private val id: Int, private val key: String) : ScheduleListener {
  override fun onChanged() {
    target.refreshSaleListings(id, key)
  }
  override fun onCleared() {
  }
  override fun onReset() {
    target.refreshSaleListings(id, key)
  }
}
