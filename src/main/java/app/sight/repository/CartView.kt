package app.sight.repository

import address.book.ScheduleListener
import app.model.FellowshipRow

interface CartView : BaseView {
  fun setCartBusy(x: Boolean)
  /**
   * Takes a required Int and a nullable Throwable.
   */
  fun showCartError(n: Int, e: Throwable?)
  fun clearCart()
  fun showCartItems(it: List<FellowshipRow>)
  fun showThrowable(e: Throwable, listener: ScheduleListener?)
  /** A failed load: the error is shown and listener may load again. */
  fun showRetryDialog(error: Throwable, listener: ScheduleListener?) = showThrowable(error, listener)
}
