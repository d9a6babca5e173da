/*
 * Passes a non-null item's entry count with source to setEquipIndex on the shared ItemListCache,
 * creating the cache if absent, then runs onDone.
 */
package app.schedule

import app.model.ItemData
import app.state.ItemListCache

class ItemCountRecorder(private val source: String, private val onDone: (() -> Unit)?) :
    Function1<ItemData?, Unit> {
    override fun invoke(item: ItemData?) {
        if (item == null) return
        val cache = ItemListCache.instance ?: ItemListCache().also {
            ItemListCache.instance = it
        }
        cache.setEquipIndex(item.items.size, source)
        onDone?.invoke()
    }
}
