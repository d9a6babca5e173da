package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse
import app.model.ItemMarketListingDto

/**
 * Items, balance, title and card are all nullable.
 */
interface ShopListView : BaseView {
  fun showShopItems(items: List<ItemMarketListingDto.MarketListing>?)
  fun showShopBalance(x: WalletResponse?)
  fun showShopTitle(x: String?, card: String?)
}
