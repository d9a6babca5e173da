/*
 * Shows one listing or String-keyed groups of listings. Every argument except the key of
 * showListings may be null.
 */
package app.sight.repository

import app.model.ItemData
import app.schedule.ItemActionCallback

interface ListingView : BaseView {
  fun showListingError(x: Throwable?, y: ItemActionCallback?)
  fun showListing(x: ItemData.ItemEntry2?)
  fun showGroupedListings(x: Map<String, List<ItemData.ItemEntry2>>?)
  fun showListings(
    key: Int,
    x: Map<String, List<ItemData.ItemEntry2>>?,
    )
}
