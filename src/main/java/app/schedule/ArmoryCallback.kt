/*
 * Groups this character's items held in the "equipment" and "armoryChest" storages through
 * StorageQueries, then hands the result to the owner's item list view.
 */
package app.schedule

import app.db.tasks.StorageQueries
import app.message.Observer
import app.model.ItemData
import v4.StringUtils

class ArmoryCallback(
    private val characterId: String,
    private val owner: ItemTransferController
) : Observer.AsyncTaskCallback<Any?> {
    override fun buildQuery(): Any? = StorageQueries.groupByStorage(
        characterId,
        StringUtils.asList(arrayOf("equipment", "armoryChest"))
    )

    override fun onStart() {}

    override fun onSuccess(result: Any?) {
        // The result is read as string-keyed lists of item entries.
        val map = result as Map<String, List<ItemData.ItemEntry2>>
        owner.itemListView.showCategories(map)
    }
}
