/*
 * Resolves game records from the "game.sqlite" database by id, by key or as whole tables, and
 * keeps each result in one of the lists or maps held by the ItemListCache singleton. Most lookups
 * follow the same path: split the requested ids into cached hits and misses, run a loader task on
 * a transaction opened through CursorLongUtils for the misses only, then write the fetched rows
 * back into the cache. The transaction is marked successful only after the loader returns and is
 * always ended in a finally block. A few methods instead open a readable database and query it
 * directly.
 */
package app.db.tasks

import android.support.v4.media.session.CursorLongUtils
import app.data.AppContainer
import app.dispatch2.TabStyleConfig
import app.dispatch2.TaskDispatcher
import app.item.search.StainDao
import app.message.DatabaseHelper
import app.model.CatalogListing
import app.model3.CircleActivity
import app.model3.ClassJobInfo
import app.model3.DyeEntry
import app.model3.ItemStainCondition
import app.model3.MateriaData
import app.model3.NamedIntList
import app.model3.SettingsEntry
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.MasterDataDao

/**
 * Lookups over the game database. Most of them first consult [ItemListCache] and only
 * query "game.sqlite" for what the cache does not hold yet.
 */
internal object CacheQueries {

    @JvmStatic
    fun findById(ownerId: Int): SettingsEntry? {
        // Cache hits are matched on ownerId; on a miss the row is loaded and stored in itemsFirst,
        // so the next call for the same id is answered without touching the database.
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.itemsFirst.firstOrNull { it.ownerId == ownerId }
        if (cached != null) return cached

        val context = SightApplication.instance.applicationContext
        // The task only runs once the transaction is open; its untyped result is cast to a single
        // nullable entry.
        val task = RowLoader(ownerId, 0)
        val db = DatabaseHelper.getInstance(context, "game.sqlite") ?: return null
        val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
        var result: SettingsEntry? = null
        try {
            result = task.runOnDatabase(database) as SettingsEntry?
            database.setTransactionSuccessful()
        } finally {
            // endTransaction runs even when the task throws, so the transaction handle is never
            // left open.
            database.endTransaction()
        }
        // A missing row is returned as null and not cached, so a later call for the same id
        // queries the database again.
        if (result == null) return null

        cache.lists.setUniqueFirst(listOf(result))
        return result
    }

    @JvmStatic
    fun filterMissingIds(ids: List<Int>): ArrayList<SettingsEntry> {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.itemsFirst
        val alreadyOwned = ArrayList<Int>()
        val resolved = ArrayList<SettingsEntry>()

        // For ids [3, 7, 9] with only 7 cached, resolved becomes [7] and alreadyOwned becomes [3,
        // 9]. The returned list has the cached hits first, followed by the fetched rows, so it
        // does not keep the input order.
        for (id in ids) {
            val match = cached.firstOrNull { it.ownerId == id }
            if (match != null) {
                resolved.add(match)
            } else {
                alreadyOwned.add(id)
            }
        }
        // When every id is already cached, no database work is done.
        if (alreadyOwned.isEmpty()) return resolved

        val context = SightApplication.instance.applicationContext
        val task = KeyedLoader(alreadyOwned, 0)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<SettingsEntry>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<SettingsEntry>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // setUniqueFirst receives only the newly fetched rows, which keeps the cache growing by
        // misses alone.
        cache.lists.setUniqueFirst(fetched)
        resolved.addAll(fetched)
        return resolved
    }

    // ─── Satisfaction NPC ────────────────────────────────────────────────────────

    fun getSatisfactionNpcs(): List<Any> {
        val db = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "game.sqlite"
        )!!
        val database = db.getReadableDatabase(db.password)

        // The table is looked up in sqlite_master first, so a database without SatisfactionNpc
        // yields an empty list instead of a query failure.
        val tableCursor = database.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
            arrayOf("SatisfactionNpc")
        )
        val exists = tableCursor.count
        tableCursor.close()
        if (exists <= 0) return emptyList()

        val result = ArrayList<Any>()
        try {
            // Rows come back ordered by Key ascending. use closes the cursor both on normal exit
            // and when a row fails to convert.
            database.query("SatisfactionNpc", null, null, null, null, null, "Key ASC").use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(MasterDataDao.toSatisfactionNpc(cursor))
                }
            }
        } catch (_: Exception) {
            // Any exception during reading discards the rows collected so far and returns an empty
            // list.
            return emptyList()
        }
        return result
    }

    // ─── Stain / unit dyes ──────────────────────────────────────────────────────────

    fun getUnitById(id: Int): DyeEntry? {
        // Dye entries are cached in itemsThird and matched on id.
        val cached = ItemListCache.getInstance().lists.itemsThird.firstOrNull { it.id == id }
        if (cached != null) return cached

        val db = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "game.sqlite"
        ) ?: return null
        val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")

        var resolved: DyeEntry? = null
        try {
            // The shared StainDao query is narrowed to a single key by appending a WHERE clause on
            // t1.Key. The id is passed as a bound argument, not concatenated into the text.
            val stainQuery = StainDao(database).query + " WHERE t1.Key = ?"
            database.rawQuery(stainQuery, arrayOf(id.toString())).use { cursor ->
                if (cursor.moveToFirst()) resolved = StainDao.readStain(cursor)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        if (resolved == null) return null

        ItemListCache.getInstance().lists.setUniqueThird(listOf(resolved!!))
        return resolved
    }

    fun loadMissingUnits(ids: List<Int>): ArrayList<DyeEntry> {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.itemsThird
        val resolved = ArrayList<DyeEntry>()
        val fetchIds = ArrayList<Int>()

        for (id in ids) {
            val match = cached.firstOrNull { it.id == id }
            // This is the same hit-or-miss split as filterMissingIds. For example, ids [2, 5] with
            // 5 cached give resolved [5] and fetchIds [2].
            if (match != null) resolved.add(match) else fetchIds.add(id)
        }
        if (fetchIds.isEmpty()) return resolved

        val context = SightApplication.instance.applicationContext
        val task = KeyedLoader(fetchIds, 1)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<DyeEntry>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<DyeEntry>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // Fetched entries are merged into itemsThird through setUniqueThird before they are
        // appended to the result.
        cache.lists.setUniqueThird(fetched)
        resolved.addAll(fetched)
        return resolved
    }

    fun getUnlockedQuests(): ArrayList<Int> {
        val db = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "game.sqlite"
        )!!
        val database = db.getReadableDatabase(db.password)

        // The first argument, true, makes this a DISTINCT query, so each Quest value appears once
        // no matter how many stains share it.
        val cursor = database.query(
            true, "ItemStainCondition", arrayOf("Quest"), null, null, null, null, null, null
        )
        val result = ArrayList<Int>()
        cursor.use {
            while (it.moveToNext()) result.add(it.getInt(it.getColumnIndex("Quest")))
        }
        return result
    }

    fun isStainUnlocked(stainId: Int): Boolean {
        val cache = ItemListCache.getInstance()
        // lookupCache stores both true and false answers, so every stain id reaches the database
        // at most once while the cache lives.
        val cached = cache.lists.lookupCache[stainId]
        if (cached != null) return cached

        val db = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "game.sqlite"
        )!!
        val database = db.getReadableDatabase(db.password)

        var condition: ItemStainCondition? = null
        // If several rows share the key, the loop keeps only the last one.
        database.query(
            "ItemStainCondition", null, "Key = ?", arrayOf(stainId.toString()), null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                condition = ItemStainCondition(
                    cursor.getInt(cursor.getColumnIndex("Key")),
                    cursor.getInt(cursor.getColumnIndex("Quest"))
                )
            }
        }

        // When there is no condition row, requiredQuestId falls back to 0, and 0 short-circuits to
        // false without reading completed quests.
        val requiredQuestId = condition?.Quest ?: 0
        val unlocked = if (requiredQuestId == 0) false else {
            val dao = AppContainer.getInstance().component().completedQuestDao()
            // Completed quests are read for the current character id only, so the cached answer
            // reflects whichever character was active on the first call.
            val completedQuestIds = dao.getAllByCid(SightApplication.instance.myCharacterId)
                .map { it.quest }
            // The value is true only when the required quest id is absent from that character's
            // completed quests. For example, required quest 40 with completed [12, 40] gives
            // false, and with completed [12] gives true.
            !completedQuestIds.contains(requiredQuestId)
        }
        cache.lists.lookupCache[stainId] = unlocked
        return unlocked
    }

    fun getEntryMap(): Map<Int, CircleActivity> {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.bindingsById
        // Emptiness is treated as "not loaded yet", so an empty map stored earlier causes the
        // whole table to be loaded again on every call.
        if (cached.isNotEmpty()) return cached

        val context = SightApplication.instance.applicationContext
        val task = TaskDispatcher(3)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: Map<Int, CircleActivity>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as Map<Int, CircleActivity>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // The loaded map replaces bindingsById as a whole; it is not merged with earlier entries.
        cache.lists.bindingsById = fetched
        return fetched
    }

    fun loadByIds(ids: List<Int>): ArrayList<MateriaData> {
        val cache = ItemListCache.getInstance()
        val cachedRows = cache.lists.pendingRows
        val missingIds = ArrayList<Int>()
        val result = ArrayList<MateriaData>()

        for (id in ids) {
            val matches = ArrayList<MateriaData>()
            // An id may match several cached rows, and all of them are returned. A duplicate id in
            // the input repeats its matches in the result.
            for (row in cachedRows) if (row.id == id) matches.add(row)
            if (matches.isEmpty()) missingIds.add(id) else result.addAll(matches)
        }
        if (missingIds.isEmpty()) return result

        val context = SightApplication.instance.applicationContext
        val task = ListQueryTask(missingIds, 0)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<MateriaData>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<MateriaData>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // Fetched rows are appended to pendingRows directly, with no uniqueness step, unlike the
        // setUnique calls used elsewhere.
        cache.lists.pendingRows.addAll(fetched)
        result.addAll(fetched)
        return result
    }

    // ─── Catalog items (second entity type) ──────────────────────────────────────

    fun loadEntry(seller: String, recordId: Int, listingId: String): CatalogListing.ListingRefArg? {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.itemsSecond.firstOrNull { it.id == recordId }
        if (cached != null) return cached

        // The lookup key is wrapped as a CatalogEntry with count 0 and handed to the task as a
        // one-element list.
        val catalogEntry = CatalogListing.CatalogEntry(seller, recordId, listingId, 0)
        val context = SightApplication.instance.applicationContext
        val task = ListQueryTask(listOf(catalogEntry), 2)
        val db = DatabaseHelper.getInstance(context, "game.sqlite") ?: return null
        val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
        var result: CatalogListing.ListingRefArg? = null
        try {
            // Only the first loaded row is used; an empty result leaves result null.
            result = (task.runOnDatabase(database) as List<CatalogListing.ListingRefArg>).firstOrNull()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        if (result == null) return null

        cache.lists.setUniqueSecond(listOf(result))
        return result
    }

    fun loadEntries(entries: List<CatalogListing.CatalogEntry>): List<CatalogListing.ListingRefArg> {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.itemsSecond
        val resolved = ArrayList<CatalogListing.ListingRefArg>()
        val fetchKeys = ArrayList<CatalogListing.CatalogEntry>()

        for (key in entries) {
            val match = cached.firstOrNull { it.id == key.id }
            if (match == null) {
                fetchKeys.add(key)
            } else {
                // Cached hits are rebuilt with the caller's requested count, because the cached
                // row carries whatever count it was first stored with.
                val requestedCount = key.count.toInt()
                val normalizedKey = CatalogListing.CatalogEntry(match.name, match.id, match.label, requestedCount)
                resolved.add(CatalogListing.ListingRefArg(normalizedKey, match.setting, match.dyes))
            }
        }

        val context = SightApplication.instance.applicationContext
        // The query task is built with the remaining keys even when every entry was a cache hit.
        val task = ListQueryTask(fetchKeys, 2)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<CatalogListing.ListingRefArg>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<CatalogListing.ListingRefArg>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // Only rows that carry both a label and a name are kept in the cache.
        val fullyPopulated = fetched.filter { !it.label.isNullOrEmpty() && !it.name.isNullOrEmpty() }
        if (fullyPopulated.isNotEmpty()) {
            cache.lists.setUniqueSecond(fullyPopulated)
        }

        resolved.addAll(fetched)

        // Rank ascending, height descending, then limit, offset and id ascending.
        return resolved.sortedWith(
            compareBy<CatalogListing.ListingRefArg> { it.setting.rank }
                .thenByDescending { it.setting.height }
                .thenBy { it.setting.limit }
                .thenBy { it.setting.offset }
                .thenBy { it.id }
        )
    }

    fun getListByKey(key: String): List<ClassJobInfo> {
        val cache = ItemListCache.getInstance()
        // Results are cached per key in indexByName. An absent key and an empty stored list both
        // count as a miss.
        val cached = cache.lists.indexByName[key] ?: emptyList()
        if (cached.isNotEmpty()) return cached

        val context = SightApplication.instance.applicationContext
        val task = JobAcquisitionQuery(key, 0)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<ClassJobInfo>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<ClassJobInfo>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // An empty result is stored too, but the isNotEmpty check above means that key is queried
        // again on the next call.
        cache.lists.indexByName[key] = fetched
        return fetched
    }

    fun getNamedLists(): List<NamedIntList> {
        val cache = ItemListCache.getInstance()
        val cached = cache.lists.namedLists
        // As with getEntryMap, an empty cached list triggers a fresh load.
        if (cached.isNotEmpty()) return cached

        val context = SightApplication.instance.applicationContext
        val task = TabStyleConfig(5)
        val db = DatabaseHelper.getInstance(context, "game.sqlite")
        var loaded: List<NamedIntList>? = null
        if (db != null) {
            val database = CursorLongUtils.openTransaction(db, db.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                loaded = task.runOnDatabase(database) as List<NamedIntList>?
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val fetched = loaded!!

        // The fetched list replaces namedLists outright.
        cache.lists.namedLists = fetched
        return fetched
    }
}
