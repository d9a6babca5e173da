/*
 * Predicate matching an entry whose item id equals the held item's id.
 */
package app.listeners

import app.model.ItemData

class EntryMatchPredicate(val item: ItemData.ItemEntry2): (ItemData.ItemEntry2) -> Boolean {

    override fun invoke(entry: ItemData.ItemEntry2): Boolean {
        return item.item.id == entry.item.id
    }
}
