package app.sight.repository

import app.model.ListingModels

interface TagView : BaseView {
  /**
   * The sale items of the loaded history; the screen implementing this takes a list, not null.
   */
  fun showTags(x: List<ListingModels.MarketSaleItem>)
}
