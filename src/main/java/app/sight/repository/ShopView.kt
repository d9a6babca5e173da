package app.sight.repository

import app.schedule.CallbackTask
import app.schedule.ErrorReporter2

/**
 * clearCart and setBusy match other views' signatures, so one class can implement several.
 */
interface ShopView : BaseView {
  fun setBusy(x: Boolean)
  fun showShop()
  fun setItemState(index: Int, busy: Boolean)
  fun clearCart()
  fun showPurchase(x: CallbackTask?)
  fun showReceipt(x: ErrorReporter2?)
  fun showEmptyShop()
  fun hideShop()
  fun reloadShop()
}
