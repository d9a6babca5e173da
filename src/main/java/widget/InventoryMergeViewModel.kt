/*
 * Keeps the storage groups of merge candidates and the user's checked candidates, and acts as the
 * merge view that the presenter drives. The presenter passes groups in through submitBatches,
 * which sets each candidate's checked flag from cacheEntries. showProgress, onMergeComplete,
 * hideProgress and showNetworkError then move the mergeStatus of checked candidates in place.
 * cacheEntries is keyed by item id, so checking an item in one storage group replaces any earlier
 * check of that item elsewhere.
 */
package widget

import androidx.lifecycle.ViewModel
import app.adapter.ItemMergeStorageData
import app.model.ItemData
import app.schedule.ItemMergePresenter
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import java.util.LinkedHashMap
import java.util.TreeMap

class InventoryMergeViewModel : ViewModel(), ItemMergePresenter.MergeView {
    /**
     * Equality and hash both use the inventory, group and row, so two values match only when all
     * three are equal.
     */
    open class CheckMergeItemValue(val inventory: ItemData.Inventory, val groupPosition: Int, val childPosition: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckMergeItemValue) return false

            if (inventory != other.inventory) return false
            if (groupPosition != other.groupPosition) return false
            if (childPosition != other.childPosition) return false

            return true
        }

        override fun hashCode(): Int {
            var result = inventory.hashCode()
            result = 31 * result + groupPosition
            result = 31 * result + childPosition
            return result
        }

        override fun toString(): String {
            return "CheckMergeItemValue(inventory=$inventory, groupPosition=$groupPosition, childPosition=$childPosition)"
        }
    }

    /** A checked candidate: the storage group it is listed under and its row there. */
    class ItemMergeStorageInfo(inventory: ItemData.Inventory, groupPosition: Int, childPosition: Int) :
        CheckMergeItemValue(inventory, groupPosition, childPosition)

    // mergeStatus values: 0 idle, 1 merged, 2 in progress, 3 failed, 4 error
    private var items: List<ItemMergeStorageData> = emptyList()
    /**
     * Callers change this map directly and must then call refreshSelection, because nothing here
     * reacts to the change.
     */
    val cacheEntries = LinkedHashMap<String, CheckMergeItemValue>()
    private val pendingEntries = LinkedHashMap<String, CheckMergeItemValue>()

    /** The storage groups the screen and the progress dialog list. */
    val storageDataList: List<ItemMergeStorageData> get() = items
    val mergeItemList: List<ItemMergeStorageData> get() = items
    /** The checked candidates by item id. */
    val selectedItems: LinkedHashMap<String, CheckMergeItemValue> get() = cacheEntries
    /** Whether each storage group (by position) is expanded. */
    val groupExpandedStates = HashMap<Int, Boolean>()

    /** Marks the candidates' check state again after [selectedItems] changed. */
    fun refreshSelection() = refreshStatuses()

    override fun getMergeItems(): List<ItemMergeStorageData> {
        return items
    }

    /**
     * Orders the checked candidates by group and then by row, so an entry at (0,2) comes before
     * one at (1,0).
     */
    override fun getItemsByStorage(): TreeMap<String, CheckMergeItemValue> {
        return TreeMap<String, CheckMergeItemValue>(
            compareBy<String> { cacheEntries[it]?.groupPosition }.thenBy { cacheEntries[it]?.childPosition }
        ).apply { putAll(cacheEntries) }
    }

    /**
     * Re-applies the current selection at once, so the new groups show the checks already made.
     */
    override fun submitBatches(batches: ArrayList<ItemMergeStorageData>) {
        this.items = batches
        refreshStatuses()
    }

    /**
     * Ids listed in response.from are the failed ones, and every other requested id counts as
     * merged: request [a,b,c] with response [b] marks a and c merged and b failed.
     */
    override fun onMergeComplete(request: BulkMergeRequest, response: BulkMergeResponse) {
        val responseInventoryIds = response.from.itemList.map { it.itemId }

        val successIds =
            request.from.itemIdList.filterNot { it in responseInventoryIds }

        // Only the group whose cid and storage match the merge target is updated; without a match,
        // no status changes.
        val batchIndex = items.indexOfFirst {
            it.storage.cid == response.to.cid && it.storage.storage == response.to.storage
        }
        if (batchIndex == -1) return

        val batch = items[batchIndex]

        successIds.forEach { id ->
            batch.mergeItemList.indexOfFirst { it.item.info.itemId == id }
                .takeIf { it != -1 }
                ?.let { batch.mergeItemList[it].mergeStatus = 1 }
        }

        responseInventoryIds.forEach { id ->
            batch.mergeItemList.indexOfFirst { it.item.info.itemId == id }
                .takeIf { it != -1 }
                ?.let { batch.mergeItemList[it].mergeStatus = 3 }
        }
    }

    /**
     * Checked candidates that already merged or failed keep that result, and all other checked
     * candidates, including errored ones, go to in progress.
     */
    override fun showProgress() {
        items.forEach { batch ->
            batch.mergeItemList.forEach { merge ->
                if (merge.checked && merge.mergeStatus != 1 && merge.mergeStatus != 3) {
                    merge.mergeStatus = 2
                }
            }
        }
    }

    /**
     * Only in-progress candidates fall back to idle, so results set by onMergeComplete are kept.
     */
    override fun hideProgress() {
        items.forEach { batch ->
            batch.mergeItemList.forEach { merge ->
                if (merge.checked && merge.mergeStatus == 2) {
                    merge.mergeStatus = 0
                }
            }
        }
    }

    /**
     * Any checked candidate without a merge result is marked as an error.
     */
    override fun showNetworkError() {
        items.forEach { batch ->
            batch.mergeItemList.forEach { merge ->
                if (merge.checked && merge.mergeStatus != 1 && merge.mergeStatus != 3) {
                    merge.mergeStatus = 4
                }
            }
        }

    }

    /**
     * If an item is checked in storage A, its row in group A is checked, and its row in group B
     * stays unchecked and shows A's storageName, or an empty string when that name is null.
     */
    private fun refreshStatuses() {
        items.forEach { batch ->
            batch.mergeItemList.forEach { merge ->
                val ivt = cacheEntries[merge.item.info.itemId]
                if (ivt == null) {
                    merge.otherCheckStorage = ""
                    merge.checked = false
                } else {
                    if (ivt.inventory.cid == batch.storage.cid && ivt.inventory.storage == batch.storage.storage) {
                        merge.otherCheckStorage = ""
                        merge.checked = true
                    } else {
                        merge.otherCheckStorage = ivt.inventory.storageName ?: ""
                        merge.checked = false
                    }
                }
            }
        }
    }
}
