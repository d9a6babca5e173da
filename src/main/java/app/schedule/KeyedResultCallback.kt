/*
 * Background-task callback that fetches the retainer storage for the given key and shows it
 * grouped on the owner's view. It then starts a storage-counts task through the owner's listener.
 */
package app.schedule

import app.db.tasks.StorageQueries
import app.message.Observer
import app.model.ItemData

class KeyedResultCallback(
    private val resultKey: String,
    private val owner: RetainerItemViewHolder
) : Observer.AsyncTaskCallback<Any?> {

    override fun onPreExecute() { }

    override fun onPostExecute(p0: Any?) {
        // The result must be a map from string keys to entry lists; the cast below is unchecked.
        val warehouseItems = p0 as Map<*, *>
        @Suppress("UNCHECKED_CAST")
        owner.itemView.showGroupedListings(warehouseItems as Map<String, List<ItemData.ItemEntry2>>)
        // The counts task starts only after the result has been shown.
        owner.listener!!.execute(Observer(StorageCountsCallback(2, owner)))
    }

    override fun doInBackground(): Map<*, *> {
        return StorageQueries.getRetainerStorage(resultKey)
    }
}
