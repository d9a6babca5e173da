/*
 * Stores the loaded item count as slotKey's equip index in the shared ItemListCache, then runs
 * onComplete; null data skips both.
 */
package app.schedule

import app.model.ItemData
import app.state.ItemListCache

class CountHandler(
    private val slotKey: String,
    private val onComplete: (() -> Unit)?
) : (ItemData?) -> Unit {

    override fun invoke(p1: ItemData?) {
        val inventory = p1 ?: return
        val itemCache = ItemListCache.getInstance()
        itemCache.setEquipIndex(inventory.items.size, slotKey)
        onComplete?.invoke()
    }
}
