package app.listeners

import app.model.ItemData

/**
 * Matches item entries whose item IDs are equal.
 */
class ReferenceMatchFunction(val item: ItemData.ItemEntry2) : Function1<ItemData.ItemEntry2, Boolean> {
    override fun invoke(entry: ItemData.ItemEntry2): Boolean {
        // Matches on item id alone, so different entries for one item match.
        return item.item.id == entry.item.id
    }
}
