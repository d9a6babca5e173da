/*
 * Predicate that is true when the entry's settings.ownerId equals id; a null entry or null
 * settings compares as null.
 */
package app.data

import app.model.ItemData

class IconIdMatcher(val id: Int?) : Function1<ItemData.ItemEntry2?, Boolean> {
    override fun invoke(entry: ItemData.ItemEntry2?): Boolean {
        val settings = entry?.settings
        return settings?.ownerId == id
    }
}
