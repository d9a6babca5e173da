package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse
import app.model.ItemMarketListingDto

/**
 * Items are nullable (null: the request failed).
 */
interface ShopListView : BaseView {
  fun showShopItems(items: List<ItemMarketListingDto.MarketListing>?)
  fun showShopBalance(x: WalletResponse)
  fun showShopTitle(x: String, card: String)
}
