/*
 * Runs item operations on a character's and its retainers' storages: loading the lists, selling or
 * deleting, moving, merging and handing items between owners. Most operations show the loading
 * state on itemListView and send one request through the shared RetainerRequestSender. On success
 * they write the result to the local database inside a transaction, then tell itemListView what
 * changed. On failure they hide the loading state and give itemListView a retry object that holds
 * the call's arguments. Only loadInventory sets changed, and the sell, move and transfer guards
 * read it, so loadInventory is meant to run before those calls.
 */
package app.schedule

import android.content.ContentValues
import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ItemMergeResponse
import app.api.requests.BaseApiProvider
import app.api.requests.MergeItemCoroutine
import app.api.requests.MoveItemsCoroutine
import app.api.requests.RetainerRequestSender
import app.api.requests.SellOrDeleteCoroutine
import app.api.requests.TransferItemCoroutine
import app.db.tasks.DatabaseTask
import app.db.tasks.ItemRemoveTask
import app.db.tasks.RecycleItemTask
import app.db.tasks.SettingRepository
import app.db.tasks.StorageQueries
import app.dispatch2.TaskDispatcher
import app.message.DatabaseHelper
import app.message.Observer
import app.model.ItemData
import app.model.ProcessItemDto
import app.sight.repository.SearchView2 as ItemListView
import app.state.ItemListCache
import app.ui.util.ChatSession
import java.util.Calendar

/**
 * Keeps no item lists of its own: they live in the ItemListCache singleton and the database. Only
 * loadInventory uses taskExecutor, to run the sync task after the retainer list fetch.
 */
class ItemTransferController(
    val itemListView: ItemListView, val taskExecutor: ChatSession
) {

    /**
     * Starts false, so until loadInventory runs no retainer guard refuses anything. Each
     * loadInventory call sets it again.
     */
    var changed = false

    /** The stored items of one owner's storage, read from the app database. */
    fun getItems(characterId: String, storageType: String): List<ItemData.ItemEntry2> =
        StorageQueries.getStorageItems(characterId, storageType)

    fun loadInventory() {
        val version = SettingRepository.findSettings()
        // changed is true while the character is on another world than its home world. While it
        // is set, sell, delete, move and transfer calls that involve a retainer are refused before
        // any request is sent.
        changed = version.currentWorld != version.world
        // The cache is emptied and marked not loaded before any request, so a reader during the
        // fetch sees empty lists rather than stale slots.
        val cache = ItemListCache.getInstance()
        cache.storageSlots.clear()
        cache.otherSlots.clear()
        cache.isLoaded = false
        val characterId = SightApplication.instance.getSessionId()
        // The stored items are replaced by the character's items as the server has them now (as
        // the storage list does), then the lists show what is stored.
        DatabaseHelper.run<Any?>(SightApplication.instance.applicationContext, "app.db", TaskDispatcher(9))
        // BagSyncTask runs on taskExecutor only after the retainer list arrives. If the fetch
        // fails, the cache stays empty with isLoaded false and only the error dialog shows. The
        // session id must be non-null when the success handler runs, since it is forced with !!.
        RetainerRequestSender.fetchRetainerList(RetainerRequestSender.getInstance(),
            { taskExecutor.execute(Observer(BagSyncTask(characterId!!, this))) },
            { itemListView.showErrorDialog(it) })
    }

    /**
     * Upserts by slotId. A new slotId is appended, and a known one is replaced in place, so the
     * list order is kept. Example: slots [A, B] and an inventory with B's slotId give [A, B'], not
     * [A, B, B']. Only the first entry with that slotId is replaced.
     */
    fun updateInventory(inventory: ItemData.Inventory) {
        val cache = ItemListCache.getInstance()
        val existingInventory = cache.storageSlots.firstOrNull { it.slotId == inventory.slotId }
        if (existingInventory == null) {
            cache.storageSlots.add(inventory)
        } else {
            cache.storageSlots[cache.storageSlots.indexOf(existingInventory)] = inventory
        }
    }

    fun refreshItems(characterId: String, slotList: ArrayList<String>) {
        // Unlike loadInventory, the Observer is started directly here instead of being passed to
        // taskExecutor.
        Observer(ItemPriceLoadCallback(this, slotList, characterId)).start()
    }


    // 리테이너 판매 현황 조회
    fun loadSalesSummary(
        characterId: String,
        callback: ((Map<String, List<ItemData.ItemEntry2>>) -> Unit)?
    ) {
        itemListView.showLoading(true)
        val requestSender = RetainerRequestSender.getInstance()
        RetainerRequestSender.fetchRetainerInventory(
            0, requestSender, characterId, { itemListView.hideLoading() }, { data: ItemData? ->
                data ?: return@fetchRetainerInventory
                // Reached only with a non-null payload. A null payload returns earlier and skips
                // both the write and the callback. The retainer's item count goes into the cache
                // before anything is written.
                val cache = ItemListCache.getInstance()
                cache.setEquipIndex(data.items.size, characterId)
                // Both totals are widened to Long before they are put into ContentValues.
                val totalSales = data.soldPrice.toLong()
                val totalExhibition = data.totalExhibitionPrice.toLong()
                val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                val updated: Boolean? = if (helper == null) null else {
                    // 쓰기용 DB를 열고 트랜잭션을 시작한다.
                    val db = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val values = ContentValues()
                        values.put("soldPrice", totalSales)
                        values.put("totalExhibitionPrice", totalExhibition)
                        // The where argument is the characterId passed in. isUpdated is true when
                        // at least one row matched.
                        val isUpdated = db.update("t_retainer", values, "retainerId = ?", arrayOf(characterId)) > 0
                        // Marked successful only after update returns. If update throws,
                        // endTransaction in the finally block runs without that mark.
                        db.setTransactionSuccessful()
                        isUpdated
                    } finally {
                        db.endTransaction()
                    }
                }
                // Throws if no DatabaseHelper was found, but a false result does not stop the
                // flow. Example: an id missing from t_retainer makes update return 0 and updated
                // false, yet the storage is still read and the callback still called.
                updated!!
                val storageData = StorageQueries.getRetainerStorage(characterId)
                // The flag is stamped with the current time in milliseconds for the same id.
                StorageQueries.setCharacterFlag(Calendar.getInstance().timeInMillis, characterId, true)
                callback?.invoke(storageData)
            }, false
        )
    }

    // 판매/삭제
    fun sellOrDeleteItem(
        type: String, cid: String, storage: String, item: ItemData.ItemEntry2, quantity : Int, inventory : ItemData.Inventory
    ) {
        // Refused only when changed is set and the storage is a retainer's. The message key
        // depends on quantity: 0 picks the delete key, any other value the sell key.
        if (changed && type == "retainer") {
            itemListView.setQuery(if (quantity == 0) "Item_Delete_Ng_Wkt_Retainer" else "Item_Sell_Ng_Wkt_Retainer")
            return
        }
        itemListView.showLoading(true)
        val requestSender = RetainerRequestSender.getInstance()
        requestSender.requestAsync(
            BaseApiProvider.ApiRequestData(
                SellOrDeleteCoroutine(quantity, type, cid, storage, item.data.itemId),
                { dto: ProcessItemDto? ->
                    dto ?: return@ApiRequestData Unit
                    dto.result ?: return@ApiRequestData Unit
                    val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                    val isSuccess: Boolean? = if (helper == null) null else {
                        // 쓰기용 DB를 열고 트랜잭션을 시작한다.
                        val db = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            // RecycleItemTask gets the server dto, the item, the quantity and the
                            // inventory. Its Boolean result alone decides whether the view is
                            // updated.
                            val processed = RecycleItemTask(dto, item, quantity, inventory).execute(db) as Boolean
                            db.setTransactionSuccessful()
                            processed
                        } finally {
                            db.endTransaction()
                        }
                    }
                    if (isSuccess!!) {
                        val itemId = item.data.itemId
                        // A null itemId gives an empty list, so the view is told about the storage
                        // with nothing listed as removed.
                        val deletedSlots = if (itemId != null) arrayListOf(itemId) else ArrayList()
                        // The two nulls sit where moveItems passes the destination owner and
                        // storage.
                        itemListView.showSuggestions(cid, storage, null, null, deletedSlots)
                        // Currency items are read again only when quantity is exactly 1. A
                        // quantity of 0, the delete case, skips this.
                        if (quantity == 1) {
                            val coinData = StorageQueries.getStorageItems(inventory.characterId, "currency")
                            itemListView.showHistory(inventory.characterId, coinData)
                        }
                    }
                },
                {
                    // 오류 창.
                    itemListView.hideLoading()
                    // PendingQueryTask holds every argument of this call, so a retry repeats the
                    // same sell or delete.
                    itemListView.showRetryError(
                        it, PendingQueryTask(this, type, cid, storage, item, quantity, inventory), cid, storage
                    )
                },
                disablePresetErrorDialog = true
            )
        )
    }

    // 아이템 옮기기
    fun moveItems(
        fromType: String, fromCid: String, fromStorage: String, toType: String, toCid: String, toStorage: String, itemIds: List<String>
    ) {
        // When changed is set, retainer to retainer goes through, retainer to any other type is
        // refused, and any other type to retainer is refused. Example: fromType "character" and
        // toType "retainer" skip the first branch and get Item_Move_Ng_Wkt_to_Retainer. When
        // changed is false, neither branch refuses.
        if (changed && fromType == "retainer") {
            if (toType != "retainer") { itemListView.setQuery("Item_Move_Ng_Wkt_from_Retainer"); return }
        } else if (changed && toType == "retainer") {
            itemListView.setQuery("Item_Move_Ng_Wkt_to_Retainer")
            return
        }
        itemListView.showLoading(true)
        val requestSender = RetainerRequestSender.getInstance()
        requestSender.requestAsync(
            BaseApiProvider.ApiRequestData(
                MoveItemsCoroutine(fromType, fromCid, fromStorage, toCid, toStorage, toType, itemIds),
                {
                    // 성공 처리.
                    val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                    val isSuccess: Boolean? = if (helper == null) null else {
                        // 쓰기용 DB를 열고 트랜잭션을 시작한다.
                        val db = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            // The handler does not read the server reply. DatabaseTask gets only
                            // itemIds and the destination owner and storage.
                            val moved = DatabaseTask(0, itemIds, toCid, toStorage).execute(db) as Boolean
                            db.setTransactionSuccessful()
                            moved
                        } finally {
                            db.endTransaction()
                        }
                    }
                    // The view gets both the source and the destination along with the moved ids.
                    if (isSuccess!!) { itemListView.showSuggestions(fromCid, fromStorage, toCid, toStorage, itemIds) }
                },
                {
                    // 오류 창.
                    itemListView.hideLoading()
                    // The retry object keeps all seven arguments, and the error is shown against
                    // the destination owner and storage.
                    itemListView.showRetryError(it, PendingSaveTask(this, fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds), toCid, toStorage)
                },
                disablePresetErrorDialog = true
            )
        )
    }

    // 아이템 합치기
    fun moveItem(type: String, storage: String, cid: String, itemTo: ItemData.ItemEntry2, itemFrom: ItemData.ItemEntry2) {
        // Unlike the other operations, merging has no changed guard. It also passes a third
        // handler that hides the loading indicator.
        itemListView.showLoading(true)
        val requestSender = RetainerRequestSender.getInstance()
        requestSender.requestAsync(
            BaseApiProvider.ApiRequestData(
                MergeItemCoroutine(type, storage, cid, itemTo.data.itemId, itemFrom.data.itemId),
                { response: ItemMergeResponse? ->
                    response ?: return@ApiRequestData Unit
                    val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                    val merged: Boolean? = if (helper == null) null else {
                        // 쓰기용 DB를 열고 트랜잭션을 시작한다.
                        val db = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            // catalogId must be non-null, since it is forced with !! before toInt.
                            // response.to and response.from come from the server reply.
                            val removed = ItemRemoveTask(itemFrom.data.catalogId!!.toInt(), response.to, response.from, cid, itemFrom.data.itemId).execute(db) as Boolean
                            db.setTransactionSuccessful()
                            removed
                        } finally {
                            db.endTransaction()
                        }
                    }
                    // Throws when no DatabaseHelper exists, while a false result still continues.
                    merged!!
                    // Both items are read back by id after the transaction ends, so the view gets
                    // their stored state as ItemRemoveTask left it.
                    val itemA = StorageQueries.getItem(itemTo.data.itemId)
                    val itemB = StorageQueries.getItem(itemFrom.data.itemId)
                    itemListView.showFilteredResults(type, storage, cid, itemA, itemB)
                },
                {
                    // 오류 창.
                    itemListView.hideLoading()
                    // DeferredCallback gets both items, this controller and the three storage
                    // arguments for a later retry.
                    itemListView.showLoadError(it, DeferredCallback(itemFrom, itemTo, this, type, storage, cid))
                },
                { itemListView.hideLoading() },
                disablePresetErrorDialog = true
            )
        )
    }

    // 캐릭터와 리테이너 사이 아이템 건네주기
    fun transferItem(result : Int, giver : ItemData.Inventory, recipient : ItemData.Inventory) {
        // Each side is "character" when its characterId equals the session id, and "retainer"
        // otherwise.
        val storageType = if (giver.characterId == SightApplication.instance.getSessionId()) "character" else "retainer"
        val dstType = if (recipient.characterId == SightApplication.instance.getSessionId()) "character" else "retainer"
        // 버전이 다르면 캐릭터와 리테이너 사이의 이동은 막는다
        if (changed && storageType != dstType) { itemListView.clearResults(); return } else {
            itemListView.showLoading(true)
            val requestSender = RetainerRequestSender.getInstance()
            // Success, error and completion are each handled by a separate callback object that
            // receives this controller.
            requestSender.requestAsync(
                BaseApiProvider.ApiRequestData(
                    TransferItemCoroutine(result, storageType, giver.characterId, recipient.characterId, dstType),
                    TransferSuccessCallback(result, giver, recipient, this),
                    TransferErrorCallback(result, giver, recipient, this),
                    TransferCompleteCallback(this),
                    disablePresetErrorDialog = true
                )
            )
        }
    }

    /**
     * Returns a new ArrayList copy, so callers can change it without touching the list from
     * StorageQueries. getItems returns that list as it is.
     */
    fun getStorageItems(characterId: String, inventoryType: String) : ArrayList<ItemData.ItemEntry2> {
        val data = StorageQueries.getStorageItems(characterId, inventoryType)
        return ArrayList(data)
    }
}
