package app.sight.repository

import data.InventoryEntry
import app.model.PurchaseModel

/**
 * Both arguments are nullable, so a null item list must be handled.
 */
interface InventoryView : BaseView {
  fun showItemDetail(x: PurchaseModel.BirthDate?)
  fun showItems(x: List<InventoryEntry>?)
}
