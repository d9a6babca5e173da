package app.sight.repository

import address.book.ScheduleListener
import app.model.ItemData

interface PriceView : BaseView {
  fun showPriceError(e: Throwable, x: ScheduleListener?)
  /**
   * The single entry may be null; the list and both Ints are required.
   */
  fun showPrices(it: List<ItemData.ItemEntry2>, index: ItemData.ItemEntry2?, x: Int, str: Int)
}
