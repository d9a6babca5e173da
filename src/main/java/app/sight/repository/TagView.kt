package app.sight.repository

import app.model.ListingModels

interface TagView : BaseView {
  /**
   * The sale item list is nullable.
   */
  fun showTags(x: List<ListingModels.MarketSaleItem>?)
}
