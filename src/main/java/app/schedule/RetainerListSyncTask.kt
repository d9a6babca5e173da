/*
 * Counts a retainer's stored items in the background and records that count in the shared
 * ItemListCache, creating the cache on first use. It then runs the optional onDone callback.
 */
package app.schedule

import app.state.ItemListCache
import app.message.Observer
import app.db.tasks.StorageQueries

class RetainerListSyncTask(
    val myCharacterId: String,
    val retainerId: String,
    val onDone: (() -> Unit)?
) : Observer.AsyncTaskCallback<List<*>> {

    override fun doInBackground(): List<*> {
        return StorageQueries.getStorageItems(myCharacterId, retainerId)
    }

    override fun onResult(result: List<*>) {
        var cache = ItemListCache.instance
        if (cache == null) {
            cache = ItemListCache()
            ItemListCache.instance = cache
        }
        // Only result.size is kept, so an empty list records zero.
        cache.setSlotIndex(result.size, myCharacterId, retainerId)
        onDone?.invoke()
    }

    override fun onPreExecute() {
    }
}
