/*
 * Loads item entries for itemIds and shows them as a page. onStart shows loading. load reads
 * ItemListCache and falls back to a database query whose results are merged into the cache.
 * onSuccess hides loading, reads the owner's "currency" storage items and passes both lists to
 * showPage.
 */
package app.schedule

import app.model.ItemData
import app.db.tasks.ListQueryTask
import app.db.tasks.StorageQueries
import app.message.DatabaseHelper
import app.message.Observer
import app.state.ItemListCache
import com.quanefen.sight.SightApplication

class ItemPriceLoadCallback(
    private val presenter: ItemTransferController,
    private val itemIds: ArrayList<String>,
    private val ownerId: String
) : Observer.AsyncTaskCallback<Any?> {
    override fun onStart() {
        presenter.itemListView.showLoading(true)
    }

    override fun onSuccess(value: Any?) {
        presenter.itemListView.hideLoading()
        val itemPrices = value as List<ItemData.ItemEntry2>
        val stored = StorageQueries.getStorageItems(ownerId, "currency")
        presenter.itemListView.showPage(itemPrices, ownerId, stored)
    }

    override fun load(): Any {
        val list = itemIds
        val items = ItemListCache.getInstance().findItems(list)
        // A non-empty cache result is returned as-is and skips the database.
        if (items.isNotEmpty()) {
            return items
        }
        val context = SightApplication.instance.applicationContext
        // The !! throws NullPointerException if the query returns null.
        var value: Any = DatabaseHelper.run<Any>(context, "app.db", ListQueryTask(list, 3))!!
        @Suppress("UNCHECKED_CAST")
        ItemListCache.getInstance().mergeItems(value as List<ItemData.ItemEntry2>)
        return value
    }

}
