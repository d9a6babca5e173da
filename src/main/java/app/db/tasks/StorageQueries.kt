/*
 * Looks up items, character state, storage groupings, counts and a per-character row timestamp,
 * first in the shared ItemListCache and, on a miss, through a task run on the app database. Most
 * public methods follow the same path: getCache supplies the cache, and an empty or mismatched
 * cache result falls through to runInAppDb, which wraps the task in a transaction. Most methods
 * then write the result back to the cache. Each caller casts the Any? result to the type its task
 * returns. clearStorage evicts one character so that its next read goes to the database.
 */
package app.db.tasks

import android.content.Context
import android.support.v4.media.session.CursorLongUtils
import app.message.DatabaseHelper
import app.data.ToggleState
import app.model.ItemData.ItemEntry2
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import net.sqlcipher.database.SQLiteDatabase
import ui.listener.ActionDispatcher

object StorageQueries {

    // Id whose state is currently held in the single-entry callback cache field.
    private var cachedCharacterId: String? = null

    @JvmStatic
    fun getItem(itemId: String): ItemEntry2? {
        // A cache hit is returned at once; only a miss opens the database, and a non-null result
        // is merged into the cache for later calls.
        val cache = getCache()
        val cached = cache.findItems(listOf(itemId)).firstOrNull()
        if (cached != null) return cached

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = ItemRecordTask(itemId, 0)
        val result = runInAppDb(ctx) { task.run(it) } as ItemEntry2?
        if (result != null) {
            getCache().mergeItems(listOf(result))
        }
        return result
    }

    @JvmStatic
    fun getItemsByType(equipLocation: Int, characterId: String): List<ItemEntry2> {
        // Cache matching scans every storage of the character and keeps entries whose
        // item.catalogId equals equipLocation; for example, storages A=[x(5)] and B=[y(5), z(7)]
        // with equipLocation 5 give [x, y].
        val cache = getCache()
        val charData = cache.itemsByCharacter[characterId]
        val storageMap = charData?.storageItemMap

        val cached = mutableListOf<ItemEntry2>()
        if (storageMap != null) {
            val allItems = mutableListOf<ItemEntry2>()
            for ((_, items) in storageMap) {
                allItems.addAll(items)
            }
            for (item in allItems) {
                if (item.item.catalogId == equipLocation) {
                    cached.add(item)
                }
            }
        }

        // An empty match counts as a miss, so a type with no items is queried from the database on
        // every call.
        if (cached.isNotEmpty()) return cached

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = ItemSearchQuery(characterId, equipLocation, 1)
        val result = runInAppDb(ctx) { task.run(it) } as List<ItemEntry2>
        getCache().mergeItems(result)
        return result
    }

    @JvmStatic
    fun getCharacter(characterId: String): ToggleState? {
        val cache = getCache()
        val cached = cache.callback
        // The cached ToggleState is used only when cachedCharacterId matches; asking for another
        // id queries the database and replaces the single cached entry.
        if (cached != null && cachedCharacterId == characterId) return cached

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = ItemRecordTask(characterId, 1)
        val result = runInAppDb(ctx) { task.run(it) } as ToggleState?
        if (result != null) {
            // Both fields are set together so the cached state and its id stay in step; a null
            // result leaves the previous entry in place.
            getCache().callback = result
            cachedCharacterId = characterId
        }
        return result
    }

    @JvmStatic
    fun getStorageItems(characterId: String, storageType: String): List<ItemEntry2> {
        val cache = getCache()
        val cached = cache.getItems(characterId, storageType)
        // Empty lists count as misses, so an empty storage is queried again on each call.
        if (cached.isNotEmpty()) return cached

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = MultiActionHandler(0, characterId, storageType)
        val result = runInAppDb(ctx) { task.run(it) } as List<ItemEntry2>
        getCache().putItems(characterId, storageType, result)
        return result
    }

    @JvmStatic
    fun getStorageMap(characterId: String): Map<String, List<ItemEntry2>> {
        val app = SightApplication.instance
        val ctx = app.applicationContext

        // There is no cache lookup or write here; every call queries the database.
        val task = StorageQuery(characterId, 1)
        val result = runInAppDb(ctx) { task.run(it) }

        return result as Map<String, List<ItemEntry2>>
    }

    @JvmStatic
    fun getRetainerStorage(retainerId: String): Map<String, List<ItemEntry2>> {
        val cache = getCache()
        val cached = cache.getStorageMap(retainerId)
        if (cached.isNotEmpty()) return cached

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = ItemRecordTask(retainerId, 2)
        val result = runInAppDb(ctx) { task.run(it) } as Map<String, List<ItemEntry2>>
        getCache().putStorageMap(retainerId, result)
        return result
    }

    @JvmStatic
    fun groupByStorage(characterId: String, storageTypeIds: List<String>): LinkedHashMap<String, List<ItemEntry2>> {
        val result = LinkedHashMap<String, List<ItemEntry2>>()
        val uncached = mutableMapOf<String, List<ItemEntry2>>()

        // Every requested type gets a key in result in the given order, empty when nothing is
        // cached, so the LinkedHashMap keeps the caller's order even for types the database does
        // not return.
        for (typeId in storageTypeIds) {
            val cached = getCache().getItems(characterId, typeId)
            result[typeId] = cached
            if (cached.isEmpty()) {
                uncached[typeId] = cached
            }
        }

        if (uncached.isNotEmpty()) {
            val app = SightApplication.instance
            val ctx = app.applicationContext
            val task = MultiActionHandler(1, characterId, uncached)
            val freshData = runInAppDb(ctx) { task.run(it) } as Map<String, List<ItemEntry2>?>
            // Null lists from the query are skipped, which leaves the empty placeholder for that
            // type.
            for (typeId in freshData.keys) {
                val items = freshData[typeId] ?: continue
                result[typeId] = items
            }

            val finalCache = getCache()
            // The merged map of cached and fresh lists is stored as the character's storage map;
            // this happens only when at least one type was missing from the cache.
            finalCache.putStorageMap(characterId, result)
        }

        return result
    }

    @JvmStatic
    fun countStorage(characterId: String, storageType: String): Int {
        val cache = getCache()
        val storageMap = cache.getStorageMap(characterId)
        val typeItems = storageMap[storageType]
        // A cached list of size zero falls through to the database count instead of returning 0.
        if (typeItems != null && typeItems.isNotEmpty()) {
            return typeItems.size
        }

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = ActionDispatcher(1, characterId, storageType)
        val result = runInAppDb(ctx) { task.run(it) }

        return (result as Number).toInt()
    }

    @JvmStatic
    fun getCharacterRowId(cid: String): Long {
        val cache = getCache()
        val cached = cache.appDao
        // The cache holds one ItemAcquisitionDate, which is used only when its characterId equals
        // cid.
        if (cached != null && cached.characterId == cid) return cached.updatedAt

        val app = SightApplication.instance
        val ctx = app.applicationContext
        val task = JobAcquisitionQuery(cid, 1)
        val result = runInAppDb(ctx) { task.run(it) } as ItemAcquisitionDate?
        if (result != null) {
            getCache().appDao = result
            return result.updatedAt
        }
        // 0 means no row was found, and nothing is cached in that case.
        return 0
    }

    @JvmStatic
    fun setCharacterFlag(updated: Long, cid: String, flag: Boolean) {
        val app = SightApplication.instance
        val ctx = app.applicationContext

        // The writer's Boolean result is not passed back to the caller.
        val task = AcquisitionDateWriter(cid, flag, updated)
        val result = runInAppDb(ctx) { task.run(it) } as Boolean
    }

    /** Drops the cached items of characterId, so its storages are read from the database again. */
    @JvmStatic
    fun clearStorage(characterId: String) {
        getCache().itemsByCharacter.remove(characterId)
    }

    // Returns the shared cache, creating it on first use.
    private fun getCache(): ItemListCache {
        // The new instance is stored in ItemListCache.instance, so later calls and any other
        // reader of that field share it.
        var cache = ItemListCache.instance
        if (cache == null) {
            cache = ItemListCache()
            ItemListCache.instance = cache
        }
        return cache
    }

    // Runs the query on the app database inside a transaction; null when no database helper is available.
    private inline fun runInAppDb(context: Context, query: (SQLiteDatabase) -> Any?): Any? {
        // A missing helper makes the call return null without opening a transaction.
        val helper = DatabaseHelper.getInstance(context, "app.db") ?: return null
        val database = CursorLongUtils.beginTransaction(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            val result = query(database)
            // Success is marked only after query returns, so if it throws, the transaction ends
            // without this mark and its changes are not committed; the finally block always ends
            // the transaction.
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }
}
