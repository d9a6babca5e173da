package app.sight.repository

import app.model.FellowshipRow

interface CartView : BaseView {
  fun setCartBusy(x: Boolean)
  /**
   * Takes a required Int and a nullable Throwable.
   */
  fun showCartError(n: Int, e: Throwable?)
  fun clearCart()
  fun showCartItems(it: List<FellowshipRow>)
}
