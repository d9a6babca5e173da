package app.listeners

import app.model.ItemData
import app.state.ItemListCache
import com.quanefen.sight.view.ItemMergeActivity

/**
 * Reloads [ItemMergeActivity.inventoryList] from the [ItemListCache] singleton
 * and binds the row whose owner id and storage match [selection], if there is one.
 */
class ItemMergeLookupFunction(
    val activity: ItemMergeActivity,
    val selection: ItemData.Inventory
) : () -> Unit {
    override fun invoke() {
        // If the cache singleton does not exist yet, it is created and stored.
        var cache = ItemListCache.instance
        if (cache == null) {
            cache = ItemListCache()
            ItemListCache.instance = cache
        }
        val rows = cache.getAllSlots()
        val list = gb.IterableHelpers.toMutableList(rows)
        // The list is replaced before the search, even when no row matches.
        activity.inventoryList = list
        val inv = selection
        // Only the first row with a matching owner and storage is bound (an owner holds several
        // storages). If nothing matches, nothing is bound.
        for (item in list) {
            if (item.id == inv.id && item.storageId == inv.storageId) {
                val match = item
                activity.bindSelectedItem(match)
                return
            }
        }
    }
}
