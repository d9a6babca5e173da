/*
 * Holds every argument of a moveItems call, including the item id list. onReset or onChanged
 * replays the same move on the ItemTransferController, and onCleared does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class PendingSaveTask(
    private val owner: ItemTransferController,
    private val ownerId: String,
    private val fromStorage: String,
    private val toStorage: String,
    private val fromSlot: String,
    private val toSlot: String,
    private val characterId: String,
    private val itemIds: List<String>,
) : ScheduleListener {
    override fun onReset() {
        owner.moveItems(ownerId, fromStorage, toStorage, fromSlot, toSlot, characterId, itemIds)
    }
    override fun onChanged() {
        owner.moveItems(ownerId, fromStorage, toStorage, fromSlot, toSlot, characterId, itemIds)
    }
    override fun onCleared() {
    }
}
