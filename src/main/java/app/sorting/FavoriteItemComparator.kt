package app.sorting

import app.model.FavoriteItem

/**
 * Orders market favorites. Kind 2 orders by item name (items without a name last), any other
 * kind by item id.
 */
class FavoriteItemComparator(private val kind: Int) : Comparator<FavoriteItem> {
    override fun compare(a: FavoriteItem, b: FavoriteItem): Int = when (kind) {
        2 -> compareValues(a.name == null, b.name == null).takeIf { it != 0 }
            ?: compareValues(a.name, b.name)
        else -> compareValues(a.itemId, b.itemId)
    }
}
