/*
 * Predicate that is true when an item has the same details key as wrapper; input that is not an
 * ItemEntry2 throws.
 */
package app.listeners

import app.model.ItemData.ItemEntry2

class ItemMatcher(val wrapper: ItemEntry2) : (Any?) -> Boolean {
    override fun invoke(other: Any?): Boolean {
        val itemData = other as ItemEntry2
        return wrapper.itemDetails.key == itemData.itemDetails.key
    }
}
