package app.sight.repository

import app.data.FormData
import app.model.MoogleCoinsState

/**
 * Both market arguments may be null; hide and refresh take none.
 */
interface MarketView : BaseView {
  fun showMarket(m: MoogleCoinsState?)
  fun showMarketPrices(d: FormData?)
  fun hideMarket()
  fun refreshMarket()
}
