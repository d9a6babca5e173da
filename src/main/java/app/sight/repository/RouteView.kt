package app.sight.repository

import address.book.ScheduleListener
import com.quanefen.sight.dto.response.WalletResponse
import app.model.ItemMarketListingDto

/**
 * Balance and snapshot may be null, and so may the error listener.
 */
interface RouteView : BaseView {
  fun setRouteStep(step: Int)
  fun setRouteIndex(index: Int)
  fun showRouteBalance(x: WalletResponse?)
  fun showRouteError(e: Throwable?, x: ScheduleListener?)
  fun showRoute(x: ItemMarketListingDto.PurchaseSnapshot?)
}
