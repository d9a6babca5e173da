package app.listeners

import app.model.ItemData

/** Told which inventory was picked in the inventory selection. */
interface InventorySelectionListener {
    fun onInventorySelected(selected: ItemData.Inventory)
}
