package app.sight.repository

import app.data.BillingLimit as InventoryEntry
import app.model.PurchaseModel

/**
 * The detail argument is nullable, so a null birth date must be handled.
 */
interface InventoryView : BaseView {
  fun showItemDetail(x: PurchaseModel.BirthDate?)
  fun showItems(x: List<InventoryEntry>)
}
