/*
 * Tests whether an entry has the same inner entry id as the item captured at construction.
 */
package app.listeners

import app.model.ItemData

class RoomSortFunction(
    private val item: ItemData.ItemEntry2,
) : (ItemData.ItemEntry2) -> Boolean {
    override fun invoke(other: ItemData.ItemEntry2): Boolean {
        return item.entry.id == other.entry.id
    }
}
