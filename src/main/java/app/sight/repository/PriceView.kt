package app.sight.repository

import address.book.ScheduleListener
import app.model.ItemData

interface PriceView : BaseView {
  fun showPriceError(e: Throwable?, x: ScheduleListener?)
  /**
   * The list and the single entry may be null; both Ints are required.
   */
  fun showPrices(it: List<ItemData.ItemEntry2>?, index: ItemData.ItemEntry2?, x: Int, str: Int)
}
