/*
 * Matches an item entry whose name equals the given name exactly, case-sensitively.
 */
package app.listeners

import app.model.ItemData

class NameMatchPredicate(private val name: String) :
    Function1<ItemData.ItemEntry, Boolean> {
    override fun invoke(entry: ItemData.ItemEntry): Boolean {
        return name == entry.name
    }
}
