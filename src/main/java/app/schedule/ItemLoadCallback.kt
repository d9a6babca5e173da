/*
 * Loads stored items for one character and key in the background. On success it runs the optional
 * onComplete first. It then wraps the list in a single-entry map keyed by key for showCategories.
 */
package app.schedule

import app.db.tasks.StorageQueries
import app.message.Observer

class ItemLoadCallback(
    private val characterId: String,
    private val key: String,
    private val onComplete: (() -> Unit)?,
    private val presenter: ItemTransferController
) : Observer.AsyncTaskCallback<Any?> {
    override fun onStart() {
    }

    override fun onSuccess(value: Any?) {
        val items = value as List<*>
        onComplete?.invoke()
        @Suppress("UNCHECKED_CAST")
        val result = mapOf(key to items) as Map<String, List<app.model.ItemData.ItemEntry2>>
        presenter.itemListView.showCategories(result)
    }

    override fun load(): Any {
        return StorageQueries.getStorageItems(characterId, key)
    }
}
