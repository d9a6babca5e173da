/*
 * Routes seven unrelated callback interfaces through one object whose behaviour is picked by
 * taskId and two untyped arguments. Each callback casts primaryArg and secondaryArg to the types
 * its branch expects, so a wrong pairing fails with ClassCastException only when that callback
 * runs. The database branches change rows in the t_item table and then refresh ItemListCache from
 * what was written. The tab and popup-menu branches build views or route clicks for several
 * screens. The remaining callbacks end an animator, write a Firestore transaction, load a
 * transport batch and report a chat failure.
 */
package androidx.fragment.app

import android.animation.Animator
import android.content.ContentValues
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.state.ItemListCache
import cancel.CancelSignal
import app.dto.AddressBookCharacter2 as CharacterInfo
import app.model.ItemData
import app.api.requests.RoomCollection as ChatMessageRepository
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.request.FirestoreChatMessageTriggerRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.firestore.Transaction
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import db.DatabaseTask
import app.ui.AddressBookFragment2
import app.ui.ScheduleDetailInfoFragment
import kotlin.jvm.internal.Ref
import app.activity.SightDataCache
import app.ui2.CharacterPopupMenu

import net.sqlcipher.database.SQLiteDatabase
import app.listeners.AddressBookPage
import app.listeners.FellowshipDetailTabs
import app.listeners.ItemListTabView
import app.listeners.TabAlphaUpdater
import sync.SyncGuard
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import app.schedule.ChatRoomViewModel

/**
 * The fields are fixed at construction and never reassigned. taskId is read only by perform,
 * onConfigureTab and onMenuItemClick, while the other callbacks ignore it and rely on the argument
 * types alone.
 */
class f_2(
    val taskId:      Int,
    val primaryArg:  Any,
    val secondaryArg: Any
) :
    CancelSignal.Listener,
    Transaction.Function<Any>,
    DatabaseTask,
    OnFailureListener,
    TabLayoutMediator.TabConfigurationStrategy,
    PopupMenu.OnMenuItemClickListener,
    SyncGuard.Section {

    /**
     * Ends the animator at once, which jumps it to its end state. The operation is turned into a
     * string only when FragmentManager logging at level 2 is on.
     */
    override fun onCancel() {
        val animator           = primaryArg   as Animator
        val managedFragmentMap = secondaryArg as SpecialEffectsController.Operation
        animator.end()
        if (!FragmentManager.isLoggingEnabled(2)) return
        managedFragmentMap.toString()
    }

    /**
     * Writes the trigger document and the chat message document in one Firestore transaction, so
     * both are stored or neither is. Both documents use trigger.uuid as their id, and the value
     * returned is the Transaction from the second set call.
     */
    override fun apply(transaction: Transaction): Any? {
        val firestoreClient = primaryArg as ChatMessageRepository
        val trigger = secondaryArg as FirestoreChatMessageTriggerRequest
        val chatCollection = firestoreClient.messageCollection().document(trigger.uuid)
        // spreads the triggers over the collections trigger1..trigger3
        val nextPartitionNumber = (1..3).random()
        // The path is rootPath()/roomId/triggerN/uuid. For example, when random() yields 2 the
        // trigger lands in "trigger2" under the room document.
        val triggerCollection = firestoreClient.firestore.collection(firestoreClient.rootPath()).document(firestoreClient.roomId).collection("trigger" + nextPartitionNumber)
        val triggerDocument = triggerCollection.document(trigger.uuid)
        transaction.set(triggerDocument, trigger)
        return transaction.set(chatCollection, trigger.toFirestoreChatMessageRequest())
    }

    /**
     * Branches on taskId. Branch 2 stores a character's full inventory, branch 3 applies a bulk
     * item merge, and every other id moves one item back to a retainer.
     */
    override fun perform(database: SQLiteDatabase): Any? {
        when (taskId) {
            2 -> {
                val cid = primaryArg as String
                val data = secondaryArg as ItemData
                val dao = ItemListDao(database)

                // Every row is tagged with cid and the name of its storage. The single nullable
                // currency entry becomes a one-element list, and each missing optional list
                // becomes empty, so only the storages that are present add rows.
                val items = ItemListDao.toOwnedItems(cid, "bag", data.bag)
                    .plus(ItemListDao.toOwnedItems(cid, "armoryChest", data.armoryChest.orEmpty()))
                    .plus(ItemListDao.toOwnedItems(cid, "equipment", data.equipment.orEmpty()))
                    .plus(ItemListDao.toOwnedItems(cid, "chocoboBagFree", data.chocoboBagFree.orEmpty()))
                    .plus(ItemListDao.toOwnedItems(cid, "chocoboBagPaid", data.chocoboBagPaid.orEmpty()))
                    .plus(ItemListDao.toOwnedItems(cid, "currency", data.currency?.let { listOf(it) } ?: emptyList()))
                    .plus(ItemListDao.toOwnedItems(cid, "crystal", data.crystal.orEmpty()))
                    .plus(ItemListDao.toOwnedItems(cid, "recycle", data.recycle.orEmpty()))

                dao.insertItems(items)

                // The cache is filled from a fresh read of the table rather than from the input
                // lists, so it holds the rows as the DAO stored them.
                val cacheList = dao.loadItemsByCharacter(cid)
                ItemListCache.getInstance().putStorageMap(cid, cacheList)

                return true
            }
            
            // itemIdList holds the ids before the merge. Ids that no longer appear in the from
            // side are deleted, surviving from items get their new stack, and to items are either
            // moved and updated or newly inserted.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val itemIdList = primaryArg as List<String>
                val bulkMergeResponse = secondaryArg as BulkMergeResponse
                val dao = ItemListDao(database)

                // For example, itemIdList [a, b, c] with a from list of [a] leaves [b, c] to
                // delete.
                val deleteItemIdList: MutableList<String> = itemIdList.toMutableList()

                bulkMergeResponse.from.itemList.forEach {
                    deleteItemIdList.remove(it.itemId)
                }

                if (deleteItemIdList.isNotEmpty()) {
                    // one "?" placeholder per id: itemId IN (?,?,...,?)
                    var selection = "itemId IN ("
                    // With two ids the loop builds "itemId IN (?,?)". The list is never empty here
                    // because of the isNotEmpty check above.
                    for (index in deleteItemIdList.indices) {
                        selection += if (index == deleteItemIdList.lastIndex) "?)" else "?,"
                    }
                    // A delete that removes no rows returns false before the cache or any other
                    // table row is touched.
                    if (dao.database.delete("t_item", selection, deleteItemIdList.toTypedArray()) <= 0)
                        return false
                }

                // This is called even when nothing was deleted; an empty list is passed in that
                // case.
                ItemListCache.getInstance().removeByIds(deleteItemIdList)

                // Only ids that already exist in the table come back. Response items with no
                // stored row are skipped by the find below.
                val fromItemMap: List<ItemData.ItemEntry2> = dao.loadItemsByIds(bulkMergeResponse.from.itemList.map { it.itemId })
                val fromUpdatableEntryList = mutableListOf<ItemData.ItemEntry2>()

                // On the from side only the stack changes, so characterId and storageType keep
                // their stored values.
                bulkMergeResponse.from.itemList.forEach { item ->
                    fromItemMap.find { it.info.itemId == item.itemId }?.let { entity ->
                        entity.info.stack = item.stack

                        fromUpdatableEntryList.add(entity)
                    }
                }

                val toItemMap: List<ItemData.ItemEntry2> = dao.loadItemsByIds(bulkMergeResponse.to.itemList.map { it.itemId })
                val toUpdatableEntryList = mutableListOf<ItemData.ItemEntry2>()
                val toInsertEntryList = mutableListOf<ItemData.CacheItem>()

                // A to item that already has a row is reassigned to to.cid and to.storage and gets
                // every listed field from the response. A to item with no row becomes a new
                // CacheItem for that character and storage.
                bulkMergeResponse.to.itemList.forEach { item ->
                    toItemMap.find { it.info.itemId == item.itemId }?.let { entity ->
                        entity.apply {
                            info.characterId =  bulkMergeResponse.to.cid
                            info.storageType =  bulkMergeResponse.to.storage

                            info.stack =  item.stack
                            info.signatureName =  item.signatureName
                            info.eorzeadbItemId =  item.eorzeadbItemId
                            info.catalogId =  item.catalogId
                            info.masterpiece =  item.masterpiece
                            info.durability =  item.durability
                            info.hq =  item.hq
                            info.icon =  item.icon
                            info.crafted =  item.isCrafted
                            info.baseMateriaList =  item.baseMateriaList
                            info.pattern =  item.pattern
                            info.refine =  item.refine
                            info.stainList =  item.stainList
                        }.also {
                            toUpdatableEntryList.add(it)
                        }
                    } ?: run {
                        toInsertEntryList.add(
                            item.toCacheItem(
                                bulkMergeResponse.to.cid,
                                bulkMergeResponse.to.storage
                            )
                        )
                    }
                }

                // Inserted rows are read back by id before merging them into the cache, so the
                // cache gets the stored form of each row.
                if (toInsertEntryList.isNotEmpty()) {
                    dao.insertItems(toInsertEntryList)

                    val insertedItemMap: List<ItemData.ItemEntry2> = dao.loadItemsByIds(toInsertEntryList.map { it.itemId })
                    ItemListCache.getInstance().mergeItems(insertedItemMap)
                }

                // The from entries come first, then the to entries. An item in both lists is
                // processed twice, and its to version is applied last.
                val updatableEntryList = fromUpdatableEntryList + toUpdatableEntryList

                updatableEntryList.forEach {
                    // The update writes only characterId, storageType and stack. The other fields
                    // assigned on to entries reach the table only through the insert below.
                    val updateCount = dao.database.updateWithOnConflict(
                        "t_item",
                        ContentValues().apply {
                            put("characterId", it.info.characterId)
                            put("storageType", it.info.storageType)
                            put( "stack", it.info.stack)
                        },
                        "itemId = ?",
                        arrayOf(it.info.itemId),
                        SQLiteDatabase.CONFLICT_ABORT
                    )

                    // A count of zero means no row has this itemId, so the full entry is inserted
                    // instead.
                    if (updateCount > 0)
                        return@forEach

                    dao.insertItems(listOf(it.info))
                }

                val cache = ItemListCache.getInstance()

                // replaces the cached entry in its storage list, or appends it when it is not cached yet
                updatableEntryList.forEach { entry ->
                    val characterMap = cache.itemsByCharacter
                    // The index is -1 when the character, the storage type or the item is missing
                    // from the cache.
                    val index = characterMap[entry.info.characterId]?.storageItemMap?.get(entry.info.storageType)
                        ?.indexOfFirst { it.info.itemId == entry.info.itemId } ?: -1

                    if (index >= 0) {
                        // The stored list is copied to a mutable list, changed, and assigned back
                        // rather than changed in place.
                        val storageItems = characterMap[entry.info.characterId]!!.storageItemMap[entry.info.storageType]!!.toMutableList()
                        storageItems[index] = entry
                        characterMap[entry.info.characterId]!!.storageItemMap[entry.info.storageType] = storageItems
                        return@forEach
                    }

                    // A character that is not cached yet starts with an empty LinkedHashMap of
                    // storages.
                    val storageMap = characterMap[entry.info.characterId]?.storageItemMap ?: LinkedHashMap()
                    val storageItems = (storageMap[entry.info.storageType] ?: emptyList()).toMutableList()
                    storageItems.add(entry)
                    storageMap[entry.info.storageType] = storageItems

                    // A character seen for the first time gets a new ItemListData wrapping the map
                    // built above.
                    if (characterMap[entry.info.characterId] == null) {
                        characterMap[entry.info.characterId] = ItemListCache.ItemListData(storageMap)
                        return@forEach
                    }

                    characterMap[entry.info.characterId]!!.storageItemMap = storageMap
                }

                // Observers are notified once, after every entry has been applied.
                cache.notifyChanged()

                return true
            }

            else -> {
                // Takes an item off the market and back to the retainer. Crystals are folded into
                // the retainer's crystal stack of the same catalogId, and any other item is moved
                // into the bag.
                val retainerId = primaryArg as String
                val item = secondaryArg as ItemData.ItemEntry2
                val dao = ItemListDao(database)
                var successUpdate = false

                // The moved crystal row is deleted first, so the lookup below can only find a
                // stack that was already there.
                if (SightDataCache.isCrystal(item.info.catalogId)) {
                    database.delete(
                        "t_item",
                        "itemId = ?",
                        arrayOf(item.info.itemId)
                    )

                    // This finds the retainer's existing crystal row with the same catalogId.
                    val cursor = database.query(
                        "t_item",
                        null,
                        "characterId = ? AND storageType = ? AND catalogId = ?",
                        arrayOf(retainerId, "crystal", item.info.catalogId.toString()),
                        null,
                        null,
                        null
                    )
                    // The cursor is closed even if reading the row throws. Only the first matching
                    // row is used.
                    val mergeTargetItem = try {
                        if (cursor.moveToFirst()) dao.baseItemFromCursor(cursor) else null
                    } finally {
                        cursor.close()
                    }

                    // The stacks are added together. For example, 5 moved onto 20 stored gives 25.
                    // The stored itemId is kept unless it is empty, in which case the moved item's
                    // id is used. Success requires exactly one updated row.
                    mergeTargetItem?.also {
                        successUpdate =
                            database.update(
                                "t_item",
                                ContentValues().apply {
                                    put("itemId", it.itemId.ifEmpty { item.info.itemId })
                                    put(
                                        "stack",
                                        item.info.stack + it.stack
                                    )
                                },
                                "characterId = ? AND storageType = ? AND catalogId = ?",
                                arrayOf(
                                    retainerId,
                                    "crystal",
                                    item.info.catalogId.toString()
                                )
                            ) == 1
                    } ?: run {
                        // If the retainer has no crystal stack of this catalogId, the moved row
                        // is stored again as the retainer's crystal stack, off the market.
                        item.info.characterId = retainerId
                        item.info.storageType = "crystal"
                        // Clearing the price and merchantState takes the row off the market, the
                        // same way the bag branch does.
                        item.info.sellPrice = "0"
                        item.info.merchantState = null
                        dao.insertItems(listOf(item.info))
                        successUpdate = true
                    }
                } else {
                    // A non-crystal item keeps its row and only changes owner and storage. Success
                    // requires exactly one matching row.
                    successUpdate =
                        database.update(
                            "t_item", ContentValues().apply {
                                put("characterId", retainerId)
                                put("storageType", "bag")
                                put("sellPrice", "0")
                                putNull("merchantState")
                            },
                            "itemId = ?",
                            arrayOf(item.info.itemId)
                        ) == 1
                }

                // The cache is refreshed only after a successful write, so a failed move leaves it
                // as it was.
                if (successUpdate) {
                    val cache = ItemListCache.getInstance()

                    if (SightDataCache.isCrystal(item.info.catalogId)) {
                        // The moved id is dropped from the cache because its row was deleted or
                        // merged. The reloaded crystal list then shows the current stacks.
                        cache.removeByIds(listOf(item.info.itemId))

                        val cacheCrystalList = dao.loadItems(retainerId, "crystal")
                        cache.putItems(retainerId, "crystal", cacheCrystalList)
                    } else {
                        val cacheItemList = dao.loadItems(retainerId, "bag")
                        cache.putItems(retainerId, "bag", cacheItemList)
                    }

                    // The retainer's listing storage is reloaded too, because the item has left
                    // it.
                    val cacheListing = dao.loadItems(retainerId, "listing")
                    cache.putItems(retainerId, "listing", cacheListing)
                }

                return successUpdate
            }
        }
    }

    /**
     * Builds the custom view for the tab at position from the tab list of the screen picked by
     * taskId. position must be a valid index into that list, or the lookup throws.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when(taskId){
            6 -> {
                val activity: AddressBookPage = primaryArg as AddressBookPage
                val tabInfo = secondaryArg as List<*>
                // If the inflated root is not a LinearLayout, the tab keeps its default view.
                val customView = activity.layoutInflater.inflate(R.layout.tab_item,null) as? LinearLayout ?: return
                with(tabInfo[position] as AddressBookPage.TabItem){
                    customView.findViewById<QUANEFENAppIcon>(R.id.icon_tab).let {
                        // A null labelResId hides the icon instead of leaving it blank.
                        labelResId?.also {
                            labelResId ->
                            it.setText(labelResId)
                        }?:run {
                            it.visibility = View.GONE
                        }
                    }
                    // Only the icon view stays visible in address book tabs.
                    customView.findViewById<ImageView>(R.id.img_tab)?.visibility = View.GONE
                    customView.findViewById<TextView>(R.id.txt_tab)?.visibility = View.GONE
                }
                tab.setCustomView(customView)
            }
            7 -> {
                val tabInfo = primaryArg as List<*>
                val activity: FellowshipDetailTabs = secondaryArg as FellowshipDetailTabs
                with(tabInfo[position] as FellowshipDetailTabs.TabItem){
                    // This cast has no fallback, so a layout whose root is not a LinearLayout
                    // throws here.
                    val customView = View.inflate(activity, R.layout.tab_item_fellowship, null) as LinearLayout
                    customView.findViewById<QUANEFENAppIcon>(R.id.icon_tab)
                        .setText(iconRes)
                    customView.findViewById<TextView>(R.id.txt_tab)
                        .setText(titleRes)
                    tab.setCustomView(customView)
                }
            }
            8 -> {
                val activity: ItemListTabView = primaryArg as ItemListTabView
                val tabInfo = secondaryArg as List<*>
                with(tabInfo[position] as ItemListTabView.TabPosition){
                    val customView = View.inflate(activity, R.layout.tab_item_itemicon, null) as? RelativeLayout ?: return
                    customView.findViewById<QUANEFENAppIcon>(R.id.icon_item).let {
                        // A null value hides the item icon.
                        value?.also {
                                value ->
                            it.setText(value)
                        }?:run {
                            it.visibility = View.GONE
                        }
                    }
                    tab.setCustomView(customView)
                }
            }
            9 -> {
                val tabInfo = primaryArg as List<*>
                val activity: MarketListingRetainerItemsActivity = secondaryArg as MarketListingRetainerItemsActivity
                with(tabInfo[position] as MarketListingRetainerItemsActivity.TabItem){
                    // If the inflated root is not a RelativeLayout, the tab keeps its default
                    // view.
                    val customView = View.inflate(activity, R.layout.tab_item_itemicon, null) as? RelativeLayout ?: return
                    customView.findViewById<QUANEFENAppIcon>(R.id.icon_item)
                        .setText(titleRes)
                    tab.setCustomView(customView)
                }
            }
            else -> {
                val tabInfo = primaryArg as List<*>
                val activity: TabAlphaUpdater = secondaryArg as TabAlphaUpdater
                val tabItem = tabInfo[position] as TabAlphaUpdater.TabPosition
                val customView = activity.layoutInflater.inflate(R.layout.tab_item_market,null) as RelativeLayout
                customView.findViewById<TextView>(R.id.txt_tab).setText(tabItem.position)
                tab.setCustomView(customView)
            }
        }
    }

    /**
     * Returns the batch of events that the store loads for this destination.
     */
    override fun execute(): Any? {
        val store = primaryArg as EventStore
        val destination = secondaryArg as TransportContext
        return store.loadBatch(destination)
    }

    /**
     * Shows the message history again, then reports the error, passing false as the second flag.
     */
    override fun onFailure(error: Exception) {
        val viewModel = primaryArg as ChatRoomViewModel
        val before = secondaryArg as Ref.LongRef
        // The messages are copied into a new ArrayList, so later changes to the view model's list
        // do not change what is passed to the view.
        val text = ArrayList(viewModel.messages)

        viewModel.view.run {
            showAccountHistory(before.element , text)
            showAccountError(error, false)
        }
    }

    /**
     * Every branch returns true, so the click counts as handled even when no action runs.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(taskId){
            11 -> {
                val characterData = primaryArg as CharacterInfo
                val activity = secondaryArg as ScheduleMemberListActivity
                CharacterPopupMenu.CharacterMenuActions.handleMenuItem(item.itemId, characterData, activity)
                return true
            }
            12 -> {
                val fragment = primaryArg as AddressBookFragment2
                val characterData = secondaryArg as CharacterInfo
                // When the fragment has no AddressBookActivity as its host, the click is consumed
                // without action.
                val activity = (fragment.activity as? AddressBookActivity) ?: return true
                CharacterPopupMenu.CharacterMenuActions.handleMenuItem(item.itemId, characterData, activity)
                return true
            }
            else -> {
                val host = primaryArg as ScheduleDetailInfoFragment
                val characterData = secondaryArg as CharacterInfo
                // When the fragment has no ScheduleDetailActivity as its host, the click is
                // consumed without action.
                val activity = host.activity as? ScheduleDetailActivity ?: return true
                CharacterPopupMenu.CharacterMenuActions.handleMenuItem(item.itemId, characterData, activity)
                return true
            }
        }
    }
}
