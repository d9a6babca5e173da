/*
 * Holds every argument of a sellOrDeleteItem call so the call can be repeated unchanged. onReset
 * and onChanged both replay it on the ItemTransferController, while onCleared does nothing.
 */
package app.schedule

import address.book.ScheduleListener
import app.model.ItemData

class PendingQueryTask(
    private val owner: ItemTransferController,
    private val characterId: String,
    private val storageType: String,
    private val itemId: String,
    private val item: ItemData.ItemEntry2,
    private val quantity: Int,
    private val inventory: ItemData.Inventory
) : ScheduleListener {
    override fun onReset() {
        owner.sellOrDeleteItem(characterId, storageType, itemId, item, quantity, inventory)
    }
    override fun onChanged() {
        owner.sellOrDeleteItem(characterId, storageType, itemId, item, quantity, inventory)
    }
    override fun onCleared() {
    }
}
