package app.schedule

import androidx.fragment.app.f_2
import app.adapter.ItemMergeStorageData
import app.adapter.MergeItemData
import app.api.requests.BaseApiProvider
import app.api.requests.LoginProvider
import app.api.requests.MergeItemCoroutine
import app.api.requests.RetainerRequestSender
import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model.ItemData
import app.sight.repository.ShopView
import app.state.ItemListCache
import cache.ListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.dto.response.ItemMergeResponse
import java.util.TreeMap
import java.util.concurrent.TimeoutException
import widget.InventoryMergeViewModel

/**
 * Bulk merge of duplicate stacks: for the selected (source) storage it lists, storage by storage,
 * the stacks that another storage also holds, then merges the checked ones one at a time into
 * that storage (POST /items/merge), reporting each result to [mergeView] and the progress to
 * [itemMergeView].
 */
class ItemMergePresenter(
    val itemMergeView: ShopView,
    val cache: ListCache,
    val mergeView: MergeView
) {
    /** The merge state the screen's view model keeps. */
    interface MergeView {
        fun getMergeItems(): List<ItemMergeStorageData>
        fun getItemsByStorage(): TreeMap<String, InventoryMergeViewModel.CheckMergeItemValue>
        fun submitBatches(batches: ArrayList<ItemMergeStorageData>)
        fun onMergeComplete(request: BulkMergeRequest, response: BulkMergeResponse)
        fun showProgress()
        fun hideProgress()
        fun showNetworkError()
    }

    val view: ShopView get() = itemMergeView

    /** Set when the user stops the merge: no further request is sent. */
    var merging = false
    var mergeFinished: Boolean
        get() = merging
        set(value) { merging = value }

    @JvmName("changeMerging")
    fun setMerging(value: Boolean) {
        merging = value
    }

    /** The storage whose stacks are merged away. */
    private var source: ItemData.Inventory? = null
    /** The checked candidates not yet sent, in list order. */
    private val pending = ArrayList<InventoryMergeViewModel.CheckMergeItemValue>()

    /** Runs [onLoaded] once the storages the item screens cached are at hand. */
    fun loadInventory(onLoaded: () -> Unit) {
        itemMergeView.setBusy(true)
        onLoaded()
    }

    fun planMerge(inventory: ItemData.Inventory) = requestItems(inventory)

    /** Lists, for each other storage, the stacks of [inventory] that storage also holds. */
    fun requestItems(inventory: ItemData.Inventory) {
        source = inventory
        val listCache = ItemListCache.getInstance()
        val sourceItems = listCache.getItems(inventory.characterId, inventory.type)
        val batches = ArrayList<ItemMergeStorageData>()
        for (storage in listCache.getAllSlots()) {
            if (storage.characterId == inventory.characterId && storage.type == inventory.type) continue
            val targetItems = listCache.getItems(storage.characterId, storage.type)
            val candidates = sourceItems.mapNotNull { item ->
                val same = targetItems.filter { sameItem(it, item) }
                if (same.isEmpty()) return@mapNotNull null
                MergeItemData(
                    fromStackSum = sourceItems.filter { sameItem(it, item) }.sumOf { it.info.stack },
                    toStackSum = same.sumOf { it.info.stack },
                    toItemIDList = same.map { it.info.itemId },
                    fromStorageIcon = inventory.icon,
                    toStorageIcon = storage.icon,
                    item = item
                )
            }
            val loaded = listCache.byCharacter[storage.characterId]?.storageItemMap?.containsKey(storage.type) == true
            batches.add(ItemMergeStorageData(storage, loaded, !storage.isRenamed, candidates))
        }
        mergeView.submitBatches(batches)
        val count = batches.sumOf { it.mergeItemList.size }
        itemMergeView.setItemState(count, count == 0)
    }

    private fun sameItem(a: ItemData.ItemEntry2, b: ItemData.ItemEntry2): Boolean =
        a.info.catalogId == b.info.catalogId && a.info.hq == b.info.hq

    /** Takes the checked candidates as the merges to send. */
    fun refreshEstimate(inventory: ItemData.Inventory) {
        source = inventory
        pending.clear()
        pending.addAll(mergeView.getItemsByStorage().values)
    }

    /**
     * Seconds the pending merges take, one request each, at the time one request takes (the chat
     * store's env document for the app's location, as the boot and this screen stored it).
     */
    fun estimateSeconds(inventory: ItemData.Inventory): Int =
        (pending.size * SettingUtil.getInt2(0, "preference_firestore_env_location_api_time_ms") + 999) / 1000

    /** Registers the app token again, then runs [function]; a failure offers a retry. */
    fun ensureLoggedIn(function: () -> Any?) {
        LoginProvider.getInstance().registerToken(
            onSuccess = {
                itemMergeView.hideLoading()
                function()
            },
            onFail = {
                itemMergeView.hideLoading()
                itemMergeView.showErrorDialog(it, RetryTrigger(this) { function() })
            }
        )
    }

    /** Sends the next pending merge, or ends the run when none is left or the user stopped it. */
    fun processNextRequest() {
        val from = source ?: return
        if (merging) {
            mergeView.hideProgress()
            itemMergeView.clearCart()
            return
        }
        val next = pending.firstOrNull()
        if (next == null) {
            mergeView.hideProgress()
            itemMergeView.reloadShop()
            return
        }
        val storage = mergeView.getMergeItems().getOrNull(next.groupPosition)
        val candidate = storage?.mergeItemList?.getOrNull(next.childPosition)
        if (storage == null || candidate == null || candidate.toItemIDList.isEmpty()) {
            pending.removeAt(0)
            processNextRequest()
            return
        }
        mergeView.showProgress()
        itemMergeView.showShop()
        val item = candidate.item.info
        val request = BulkMergeRequest(
            BulkMergeRequest.BulkMergeFromRequest(from.cid, isRetainer(from), from.storage, listOf(item.itemId)),
            BulkMergeRequest.BulkMergeToRequest(storage.storage.cid, isRetainer(storage.storage), storage.storage.storage,
                listOf(candidate.toItemIDList))
        )
        val token = SightApplication.instance.appToken ?: ""
        val world = SightApplication.myCharacter?.world ?: ""
        RetainerRequestSender.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData<ItemMergeResponse>(
                MergeItemCoroutine(token, world, (item.catalogId ?: 0).toString(), candidate.toItemIDList.first(), item.itemId),
                onSuccess = { response ->
                    pending.removeAt(0)
                    // A source stack left over (the target is full) is echoed back as not merged.
                    val left = response.from?.takeIf { it.stack > 0 }?.let { listOf(toItemResponse(it)) } ?: emptyList()
                    val merged = BulkMergeResponse(
                        BulkMergeResponse.BulkMergeFromToResponse(from.cid, isRetainer(from), from.storage, left),
                        BulkMergeResponse.BulkMergeFromToResponse(storage.storage.cid, isRetainer(storage.storage),
                            storage.storage.storage, listOf(toItemResponse(response.to)))
                    )
                    mergeView.onMergeComplete(request, merged)
                    // The stored items and the cached lists take the merge (the bulk merge's
                    // database task), so the lists read afterwards show it.
                    DatabaseHelper.run<Any>(SightApplication.instance.applicationContext, "app.db",
                        TransactionCallback { f_2(3, request.from.itemIdList, merged).perform(it) })
                    processNextRequest()
                },
                onFailure = { error ->
                    mergeView.showNetworkError()
                    if (error is TimeoutException) {
                        // Retry resends the same merge; it is still first in line.
                        itemMergeView.showPurchase(task {
                            itemMergeView.hideShop()
                            processNextRequest()
                        })
                    } else {
                        itemMergeView.showReceipt(task {
                            merging = true
                            mergeView.hideProgress()
                        })
                    }
                },
                disablePresetErrorDialog = true
            )
        )
    }

    private fun task(block: () -> Unit) = object : CallbackTask {
        override fun invoke() = block()
    }

    private fun isRetainer(storage: ItemData.Inventory): Boolean = storage.type.contains("retainer")

    private fun toItemResponse(entry: ItemData.CharacterEntry) = BulkMergeResponse.ItemResponse(
        entry.itemId, entry.stack, entry.catalogId ?: 0, entry.signatureName ?: "", entry.isCrafted ?: false,
        entry.hq, entry.masterpiece, entry.durability, entry.refine,
        entry.materia.map { BulkMergeResponse.MateriaResponse(it.key, it.slot.toString()) },
        entry.stain, entry.pattern ?: 0, entry.eorzeadbItemId ?: "", entry.icon ?: ""
    )
}
