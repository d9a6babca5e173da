/*
 * Background-task callback that loads the character's recycle storage in doInBackground and sorts
 * that list by the date-modified comparator. It then reads the currency stack into the presenter's
 * item count. Finally it passes the sorted list, the given item, that count and the bag count to
 * the view.
 */
package app.schedule

import app.db.tasks.StorageQueries
import app.message.Observer
import app.model.ItemData
import java.util.Collections

class CurrencySortCallback(
    private val item: ItemData.ItemEntry2?,
    private val presenter: RecycleBoxPresenter,
    private val characterId: String
) : Observer.AsyncTaskCallback<Any?> {

    override fun onPreExecute() { }

    override fun onPostExecute(p0: Any?) {
        @Suppress("UNCHECKED_CAST")
        val sorted = p0 as MutableList<ItemData.ItemEntry2>
        Collections.sort(sorted, ComparatorAdapter(DateModifiedComparator.instance, 0))

        val currencyArgs = StorageQueries.getStorageItems(characterId, "currency")
        // The first currency entry is taken as the total, so the query must return at least one
        // entry or this throws.
        val currencyEntry = currencyArgs[0] as ItemData.ItemEntry2
        presenter.itemCount = currencyEntry.data.stack.toInt()

        val result = StorageQueries.countStorage(characterId, "bag")
        presenter.recycleBoxView.showPrices(
            sorted,
            item,
            presenter.itemCount,
            result
        )
    }

    override fun doInBackground(): Any {
        return StorageQueries.getStorageItems(characterId, "recycle")
    }
}
