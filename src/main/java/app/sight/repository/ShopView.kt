package app.sight.repository

import app.schedule.CallbackTask

/**
 * clearCart and setBusy match other views' signatures, so one class can implement several.
 */
interface ShopView : BaseView {
  fun setBusy(x: Boolean)
  fun showShop()
  fun setItemState(index: Int, busy: Boolean)
  fun clearCart()
  /** The merge got no answer in time; [x] retries it. */
  fun showPurchase(x: CallbackTask)
  /** The merge failed; [x] goes on with the rest. */
  fun showReceipt(x: CallbackTask)
  fun showEmptyShop()
  fun hideShop()
  fun reloadShop()
}
