package app.sight.repository

import app.data.FormData
import app.model.MoogleCoinsState

/**
 * Both market arguments may be null; hide and refresh take none.
 */
interface MarketView : BaseView {
  /** A coin purchase completed: the coins it added and the new balance. */
  fun onPurchaseResult(result: MoogleCoinsState)
  fun showMarketPrices(d: FormData?)
  fun hideMarket()
  fun refreshMarket()
}
