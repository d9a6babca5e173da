package app.listeners

import app.model.ItemData

/** Predicate matching entries whose item has the same id as [key]. */
class ItemKeyPredicate(val key: ItemData.ItemEntry2) : Function1<ItemData.ItemEntry2, Boolean> {
    override fun invoke(entry: ItemData.ItemEntry2): Boolean {
        // Only the item ids are compared; other entry fields are ignored.
        return key.item.id == entry.item.id
    }
}
