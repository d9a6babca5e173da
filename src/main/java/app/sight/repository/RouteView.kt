/*
 * A route screen that takes a step and an index as Ints, a non-null wallet balance, a purchase
 * snapshot, and errors with a non-null Throwable.
 */
package app.sight.repository

import address.book.ScheduleListener
import com.quanefen.sight.dto.response.WalletResponse
import app.model.ItemMarketListingDto

/**
 * The error listener may be null.
 */
interface RouteView : BaseView {
  fun setRouteStep(step: Int)
  fun setRouteIndex(index: Int)
  fun showRouteBalance(x: WalletResponse)
  fun showRouteError(e: Throwable, x: ScheduleListener?)
  fun showRoute(x: ItemMarketListingDto.PurchaseSnapshot)
}
