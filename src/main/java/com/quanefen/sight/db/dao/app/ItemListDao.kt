/*
 * Reads and writes rows of the t_item table, where each row is one item a character holds under a
 * storage type, with its materia and stain lists stored as UTF-8 JSON blobs. On reads, each cursor
 * row becomes an ItemRecord through baseItemFromCursor. buildItemDetails or
 * groupItemsByStorageType then batch-load catalog, dye and materia entries from CacheQueries, pair
 * them with each item and sort the result through ItemPrices. Writes use ContentValues builders,
 * or insertItems, which packs many rows into each INSERT OR REPLACE statement. The column names
 * used throughout must match the schema in createTables.
 */
package com.quanefen.sight.db.dao.app

import android.content.ContentValues
import app.activity.SightDataCache
import app.db.BaseDao
import app.db.tasks.CacheQueries
import app.model.ItemData
import app.model3.DyeEntry
import app.model3.MateriaData
import app.model3.SettingsEntry
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemPrices
import com.quanefen.sight.dto.response.VentureResultItem
import com.google.gson.reflect.TypeToken
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteStatement
import util001.framework.init.BA
import kotlin.math.ceil

/**
 * DAO for the t_item table: character items per storage type, enriched with their catalog, dye and materia details.
 */
class ItemListDao(database: SQLiteDatabase?) : BaseDao(database) {
    /**
     * One Gson instance serves every read and write, so the blob format the insert paths encode is
     * the same one baseItemFromCursor decodes.
     */
    val gson: com.google.gson.Gson = com.google.gson.GsonBuilder().create()

    /**
     * Turns the row the cursor is on into an ItemRecord. The cursor must already be on a row and
     * must include every t_item column, because each column is looked up by name.
     */
    fun baseItemFromCursor(cursor: Cursor): ItemData.ItemRecord {
        var itemData: ItemData.ItemRecord
        val characterId = cursor.getString(cursor.getColumnIndex("characterId"))
        val storageType = cursor.getString(cursor.getColumnIndex("storageType"))
        val isCraftedIndex = cursor.getColumnIndex("isCrafted")
        // isCrafted has three states: a NULL column stays null, 1 gives true, and any other number
        // gives false.
        val isCrafted: Boolean? = if (cursor.isNull(isCraftedIndex)) null else cursor.getInt(isCraftedIndex) == 1

        val materiaIndex = cursor.getColumnIndex("materia")
        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        // The !! makes a NULL materia column throw. Every write path in this class stores at least
        // an empty JSON list "[]", so rows written here always have a blob.
        val materiaBlob: ByteArray = cursor.getBlob(materiaIndex)!!
        val materiaJson = String(materiaBlob, Charsets.UTF_8)
        val materia: List<ItemData.MateriaRef>? = gson.fromJson(materiaJson, materiaType)

        // older rows hold a single stain id as an integer, newer ones a JSON list
        val stainIndex = cursor.getColumnIndex("stain")
        // An integer column is wrapped as a one-element list, so 5 becomes [5]. A blob such as
        // "[3,0]" becomes [3, 0]. Any other type, NULL included, throws, and that aborts the whole
        // load reading the row.
        val stain: List<Int> = when (cursor.getType(stainIndex)) {
            Cursor.FIELD_TYPE_INTEGER -> listOf(cursor.getInt(stainIndex))
            Cursor.FIELD_TYPE_BLOB -> {
                val stainType = object : TypeToken<List<Int>>() {}.type
                val stainBlob = cursor.getBlob(stainIndex)!!
                val stainJson = String(stainBlob, Charsets.UTF_8)
                gson.fromJson<List<Int>>(stainJson, stainType)!!
            }
            else -> throw IllegalArgumentException("Unexpected data type in 'stain' column")
        }

        val merchantStateIndex = cursor.getColumnIndex("merchantState")
        // merchantState keeps NULL as null, while the other integer columns are read with getInt
        // directly.
        val merchantState: Int? =
            if (cursor.isNull(merchantStateIndex)) null else cursor.getInt(cursor.getColumnIndex("merchantState"))

        // Arguments are positional, so their order must follow the CharacterEntry constructor.
        // sellPrice is read as text.
        val characterEntry = ItemData.CharacterEntry(
            cursor.getString(cursor.getColumnIndex("itemId")),
            cursor.getInt(cursor.getColumnIndex("stack")),
            cursor.getInt(cursor.getColumnIndex("catalogId")),
            cursor.getString(cursor.getColumnIndex("signatureName")),
            isCrafted,
            cursor.getInt(cursor.getColumnIndex("hq")),
            cursor.getInt(cursor.getColumnIndex("masterpiece")),
            cursor.getInt(cursor.getColumnIndex("durability")),
            cursor.getInt(cursor.getColumnIndex("refine")),
            materia,
            stain,
            cursor.getInt(cursor.getColumnIndex("pattern")),
            merchantState,
            cursor.getString(cursor.getColumnIndex("eorzeadbItemId")),
            cursor.getString(cursor.getColumnIndex("icon")),
            cursor.getInt(cursor.getColumnIndex("itemType")),
            cursor.getLong(cursor.getColumnIndex("dateLastModified")),
            cursor.getString(cursor.getColumnIndex("sellPrice"))
        )
        itemData = ItemData.ItemRecord(characterEntry, characterId, storageType)
        return itemData
    }

    /**
     * Loads every row of one character and returns them bucketed by storageType, with each bucket
     * enriched and sorted.
     */
    fun loadItemsByCharacter(characterId: String): HashMap<String, MutableList<ItemData.ItemEntry2>> {
        val allItems = ArrayList<ItemData.ItemRecord>()
        val cursor: Cursor = database.query(
            "t_item",
            null,
            "characterId = ?",
            arrayOf(characterId),
            null,
            null,
            null
        )
        // The finally block closes the cursor even when baseItemFromCursor throws on an unexpected
        // stain type.
        try {
            while (cursor.moveToNext()) allItems.add(baseItemFromCursor(cursor))
        } finally {
            cursor.close()
        }
        return groupItemsByStorageType(allItems)
    }

    /* empty arguments are left out of the selection */
    fun loadItems(characterId: String, storageType: String): List<ItemData.ItemEntry2> {
        // Arguments are added in the same order as their placeholders, so the positional binding
        // lines up.
        val selectionArgs = ArrayList<String>()
        val selectionClause = StringBuilder()
        if (characterId.isNotEmpty()) {
            selectionClause.append("characterId = ?")
            selectionArgs.add(characterId)
        }
        if (storageType.isNotEmpty()) {
            // With both arguments given, the clause is "characterId = ? AND storageType = ?" with
            // args [characterId, storageType]. With only storageType, it is "storageType = ?".
            if (selectionClause.isEmpty()) {
                selectionClause.append("storageType = ?")
            } else {
                selectionClause.append(" AND storageType = ?")
            }
            selectionArgs.add(storageType)
        }

        // When both arguments are empty the selection is null, and the query reads the whole table
        // with an empty argument array.
        val selecttion = if (selectionClause.isEmpty()) null else selectionClause.toString()
        val rawItems = ArrayList<ItemData.ItemRecord>()
        val cursor: Cursor = database.query(
            "t_item",
            null,
            selecttion,
            selectionArgs.toTypedArray(),
            null,
            null,
            null
        )
        try {
            while (cursor.moveToNext()) rawItems.add(baseItemFromCursor(cursor))
        } finally {
            cursor.close()
        }
        // The result is one flat list, enriched and sorted as a whole, unlike the per-storage-type
        // map from loadItemsByCharacter.
        return buildItemDetails(rawItems)
    }

    /* loads the items with the given item ids */
    fun loadItemsByIds(itemIds: List<String>): List<ItemData.ItemEntry2> {
        // One "?" per id keeps the ids as bound arguments rather than SQL text. For example,
        // ["a","b"] gives "itemId IN(?,?)".
        val placeholders = itemIds.map { "?" }
        val cursor: Cursor = database.query(
            "t_item",
            null,
            "itemId IN(" + placeholders.joinToString(",") + ")",
            itemIds.toTypedArray(),
            null,
            null,
            null
        )
        val rawItems = ArrayList<ItemData.ItemRecord>()
        try {
            while (cursor.moveToNext()) rawItems.add(baseItemFromCursor(cursor))
        } finally {
            cursor.close()
        }
        return buildItemDetails(rawItems)
    }

    /* row values for an item stored under the "listing" storage type */
    fun insertValuesForListing(charEntry: ItemData.CharacterEntry, characterId: String, sellPrice: String?): ContentValues {
        // Null numeric fields become 0 and null strings become "". isCrafted is left out when
        // null, so that column stays NULL on insert. merchantState is always written as 0.
        val values = ContentValues()
        val characterIdVal = characterId
        val storageTypeVal = "listing"
        values.put("characterId", characterIdVal)
        values.put("storageType", storageTypeVal)
        values.put("itemId", charEntry.itemId)
        values.put("catalogId", charEntry.catalogId)
        values.put("stack", charEntry.stack)
        values.put("signatureName", charEntry.signatureName ?: "")
        charEntry.isCrafted?.let { values.put("isCrafted", if (it) 1 else 0) }
        values.put("hq", charEntry.hq ?: 0)
        values.put("masterpiece", charEntry.masterpiece ?: 0)
        values.put("durability", charEntry.durability ?: 0)
        values.put("refine", charEntry.refine ?: 0)

        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        // Materia and stain are always stored as JSON blobs, with an empty list giving "[]". This
        // keeps the non-null blob reads in baseItemFromCursor working.
        val materiaJson = gson.toJson(charEntry.materia ?: emptyList<ItemData.MateriaRef>(), materiaType)
        val materiaBlob = materiaJson.toByteArray(Charsets.UTF_8)
        values.put("materia", materiaBlob)

        val stainType = object : TypeToken<List<Int>>() {}.type
        val stainJson = gson.toJson(charEntry.stain ?: emptyList<Int>(), stainType)
        val stainBlob = stainJson.toByteArray(Charsets.UTF_8)
        values.put("stain", stainBlob)

        values.put("pattern", charEntry.pattern ?: 0)
        values.put("merchantState", 0)
        values.put("eorzeadbItemId", charEntry.eorzeadbItemId ?: "")
        values.put("icon", charEntry.icon ?: "")
        values.put("itemType", charEntry.itemType ?: 0)
        values.put("dateLastModified", charEntry.dateLastModified ?: 0L)
        // sellPrice is stored as given, so a null argument leaves the column NULL.
        values.put("sellPrice", sellPrice)
        return values
    }

    /* row values for a venture result stored in the current character's bag */
    fun itemValues(item: VentureResultItem, isBag: Boolean): ContentValues {
        // characterId comes from the session rather than the item, and storageType is always
        // "bag". itemId is put only when isBag is true. This overload sets no itemType,
        // dateLastModified, sellPrice or merchantState, and always writes isCrafted as 0 or 1.
        val values = ContentValues()
        values.put("characterId", SightApplication.getSessionId())
        values.put("storageType", "bag")
        values.put("catalogId", item.catalogId)
        if (isBag) {
            values.put("itemId", item.itemId)
        }
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName)
        values.put("isCrafted", if (item.isCrafted) 1 else 0)
        values.put("hq", item.hq)
        values.put("masterpiece", item.masterpiece)
        values.put("durability", item.durability)
        values.put("refine", item.refine)

        // Same JSON blob encoding as the other write paths, so rows written from venture results
        // decode the same way.
        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        val materiaJson = gson.toJson(item.materia ?: emptyList<ItemData.MateriaRef>(), materiaType)
        val materiaBlob = materiaJson.toByteArray(Charsets.UTF_8)
        values.put("materia", materiaBlob)

        val stainType = object : TypeToken<List<Int>>() {}.type
        val stainJson = gson.toJson(item.getStain() ?: emptyList<Int>(), stainType)
        val stainBlob = stainJson.toByteArray(Charsets.UTF_8)
        values.put("stain", stainBlob)

        values.put("pattern", item.pattern)

        values.put("eorzeadbItemId", item.eorzeadbItemId)
        values.put("icon", item.icon)
        return values
    }

    /* row values for an item stored in the current character's bag */
    fun itemValues(item: ItemData.CharacterEntry, isBag: Boolean): ContentValues {
        // Same layout as the venture overload, but from a CharacterEntry. isCrafted is left out
        // when null, and itemType, dateLastModified and sellPrice are carried over. Fields are put
        // without defaults, so nulls become NULL columns.
        val values = ContentValues()
        values.put("characterId", SightApplication.getSessionId())
        values.put("storageType", "bag")
        values.put("catalogId", item.catalogId)
        if (isBag) {
            values.put("itemId", item.itemId)
        }
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName)
        item.isCrafted?.let { values.put("isCrafted", if (it) 1 else 0) }
        values.put("hq", item.hq)
        values.put("masterpiece", item.masterpiece)
        values.put("durability", item.durability)
        values.put("refine", item.refine)

        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        val materiaJson = gson.toJson(item.materia ?: emptyList<ItemData.MateriaRef>(), materiaType)
        val materiaBlob = materiaJson.toByteArray(Charsets.UTF_8)
        values.put("materia", materiaBlob)

        // A null stain list is stored as "[]", so reads take the blob branch and get an empty
        // list.
        val stainType = object : TypeToken<List<Int>>() {}.type
        val stainJson = gson.toJson(item.stain ?: emptyList<Int>(), stainType)
        val stainBlob = stainJson.toByteArray(Charsets.UTF_8)
        values.put("stain", stainBlob)

        values.put("pattern", item.pattern)

        values.put("eorzeadbItemId", item.eorzeadbItemId)
        values.put("icon", item.icon)

        values.put("itemType", item.itemType)
        values.put("dateLastModified", item.dateLastModified)
        values.put("sellPrice", item.sellPrice)
        return values
    }

    /* inserts in chunks of multi-row statements, 20 bound columns per row */
    fun insertItems(itemArray: List<ItemData.ItemEntry>) {
        // Each row binds 20 parameters, so a chunk of chunkSize rows stays near BaseDao.ROWS
        // parameters per statement. For example, if chunkSize were 50, 120 items would give
        // ceil(2.4) = 3 chunks.
        val chunkSize = BaseDao.ROWS / 20
        // An empty list gives 0 chunks, so the loop runs zero times and nothing is executed.
        val totalChunkCount = ceil(itemArray.size.toDouble() / chunkSize.toDouble())
            .toInt()
        var stmt: SQLiteStatement? = null
        try {
            for (chunkIndex in 1..totalChunkCount) {
                val placeholders = StringBuilder()
                // Only the last chunk can be short. With 120 items and a chunkSize of 50, chunk 3
                // holds 120 - 2*50 = 20 rows.
                val chunkItemCount: Int = if (chunkIndex == totalChunkCount) {
                    itemArray.size - (chunkIndex - 1) * chunkSize
                } else {
                    chunkSize
                }
                // This column order defines parameter positions 1 to 20, which setInsertStatement
                // binds. INSERT OR REPLACE swaps out any existing row with the same (characterId,
                // itemId, catalogId) key instead of failing.
                placeholders.append("INSERT OR REPLACE INTO t_item(characterId, storageType, itemId, catalogId, stack, signatureName, isCrafted,hq, masterpiece, durability, refine, materia, stain, pattern, merchantState, eorzeadbItemId, icon,itemType, dateLastModified, sellPrice) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                // The first VALUES group is already written, so one more group is appended for
                // each further row, giving chunkItemCount groups in all.
                for (i in 1 until chunkItemCount) placeholders.append(", (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                // A new statement is compiled per chunk, because the last chunk can have a
                // different number of value groups.
                stmt = database.compileStatement(placeholders.toString())
                val startIndex = (chunkIndex - 1) * chunkSize
                val endIndex = startIndex + chunkItemCount
                for (j in startIndex until endIndex) {
                    // Row j of the chunk starts at parameter offset (j - startIndex) * 20. The
                    // third row of a chunk therefore binds parameters 41 to 60.
                    setInsertStatement(itemArray[j], stmt, (j - startIndex) * 20)
                }
                // Each chunk executes on its own and no transaction is opened here. If a later
                // chunk fails, the earlier chunks are already written unless the caller wraps the
                // call in a transaction.
                stmt.execute()
                stmt.close()
            }
        } catch (e: Throwable) {
            // On any failure the current statement is closed and the error is rethrown unchanged.
            stmt?.close()
            throw e
        }
    }

    /**
     * Binds one item into the 20 parameters after baseIndex, in the column order of insertItems. A
     * null catalogId throws at the !!. isCrafted and merchantState are skipped when null, so their
     * parameters stay unbound, which SQLite treats as NULL on a freshly compiled statement.
     */
    fun setInsertStatement(item: ItemData.ItemEntry, stmt: SQLiteStatement?, baseIndex: Int) {
        stmt!!.bindString(baseIndex + 1, item.characterId)
        stmt.bindString(baseIndex + 2, item.storageType)
        stmt.bindString(baseIndex + 3, item.itemId)
        stmt.bindLong(baseIndex + 4, item.catalogId!!.toLong())
        stmt.bindLong(baseIndex + 5, item.stack.toLong())
        stmt.bindString(baseIndex + 6, item.signatureName ?: "")
        item.isCrafted?.let {
            stmt.bindLong(baseIndex + 7, (if (it) 1 else 0).toLong())
        }
        stmt.bindLong(baseIndex + 8, (item.hq ?: 0).toLong())
        stmt.bindLong(baseIndex + 9, (item.masterpiece ?: 0).toLong())
        stmt.bindLong(baseIndex + 10, (item.durability ?: 0).toLong())
        stmt.bindLong(baseIndex + 11, (item.refine ?: 0).toLong())

        // Null materia and stain lists are encoded as "[]", matching the ContentValues builders.
        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        val materiaJson = gson.toJson(item.materia ?: ArrayList<ItemData.MateriaRef>(), materiaType)
        val materiaBlob = materiaJson.toByteArray(Charsets.UTF_8)
        stmt.bindBlob(baseIndex + 12, materiaBlob)

        val stainType = object : TypeToken<List<Int>>() {}.type
        val stainJson = gson.toJson(item.stain ?: ArrayList<Int>(), stainType)
        val stainBlob = stainJson.toByteArray(Charsets.UTF_8)
        stmt.bindBlob(baseIndex + 13, stainBlob)

        stmt.bindLong(baseIndex + 14, (item.pattern ?: 0).toLong())
        item.merchantState?.let {
            stmt.bindLong(
                baseIndex + 15,
                it.toLong()
            )
        }
        stmt.bindString(baseIndex + 16, item.eorzeadbItemId ?: "")
        stmt.bindString(baseIndex + 17, item.icon ?: "")
        stmt.bindLong(baseIndex + 18, (item.itemType ?: 0).toLong())
        stmt.bindLong(baseIndex + 19, item.dateLastModified ?: 0L)
        // A null sellPrice falls back to BA.VA rather than NULL.
        stmt.bindString(baseIndex + 20, item.sellPrice ?: BA.VA)
    }

    /* updates the stored columns of the row with the item's id */
    fun updateStackValues(item: ItemData.CharacterEntry) {
        // Writes only the catalog id, stack, signature, quality flags, durability, refine,
        // materia, stain, pattern, eorzeadbItemId and icon. Every other column keeps its stored
        // value, and so does isCrafted when it is null.
        val values = ContentValues()
        values.put("catalogId", item.catalogId)
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName)
        item.isCrafted?.let { values.put("isCrafted", if (it) 1 else 0) }
        values.put("hq", item.hq)
        values.put("masterpiece", item.masterpiece)
        values.put("durability", item.durability)
        values.put("refine", item.refine)

        val materiaType = object : TypeToken<List<ItemData.MateriaRef>>() {}.type
        val materiaJson = gson.toJson(item.materia ?: emptyList<ItemData.MateriaRef>(), materiaType)
        val materiaByteArray = materiaJson.toByteArray(Charsets.UTF_8)
        values.put("materia", materiaByteArray)

        val stainType = object : TypeToken<List<Int>>() {}.type
        val stainJson = gson.toJson(item.stain ?: emptyList<Int>(), stainType)
        val stainByteArray = stainJson.toByteArray(Charsets.UTF_8)
        values.put("stain", stainByteArray)

        values.put("pattern", item.pattern)

        values.put("eorzeadbItemId", item.eorzeadbItemId)
        values.put("icon", item.icon)

        // The filter is itemId alone, so every row with this itemId is updated, whatever its
        // characterId or storageType.
        database.update("t_item", values, "itemId = ?", arrayOf(item.itemId))
    }

    companion object {
        fun createTables(db: SQLiteDatabase) {
            // The primary key is (characterId, itemId, catalogId), so the same itemId can exist
            // under different characters. storageType is not part of the key, so an INSERT OR
            // REPLACE of the same key under another storage type overwrites the row.
            val stItems = "CREATE TABLE t_item(characterId        TEXT NOT NULL,storageType        TEXT NOT NULL,itemId             TEXT NOT NULL,catalogId          INTEGER NOT NULL,stack              INTEGER NOT NULL,signatureName      TEXT,isCrafted          BOOLEAN,hq                 BOOLEAN,masterpiece        BOOLEAN,durability         INTEGER,refine             INTEGER,materia            BLOB,stain              BLOB,pattern            INTEGER,merchantState      INTEGER,eorzeadbItemId     TEXT,icon               TEXT,itemType           INTEGER,dateLastModified   BIGINT,sellPrice          TEXT,PRIMARY KEY(characterId, itemId, catalogId));"
            db.execSQL(stItems)
            // t_item_status holds at most one row per character, keyed by characterId.
            val stItemCategory = "CREATE TABLE t_item_status(characterId    TEXT PRIMARY KEY NOT NULL,displayBuddy   BOOLEAN NOT NULL);"
            db.execSQL(stItemCategory)
        }

        /* wraps the entries as records of the given character and storage type */
        fun toOwnedItems(characterId: String, storageType: String, entries: List<ItemData.CharacterEntry>): ArrayList<ItemData.ItemRecord> {
            // Entries keep their order, and each one is paired with the same characterId and
            // storageType.
            val items = ArrayList<ItemData.ItemRecord>()
            for (cc in entries) items.add(ItemData.ItemRecord(cc, characterId, storageType))
            return items
        }

        fun buildItemDetails(rawItems: List<ItemData.ItemEntry>): List<ItemData.ItemEntry2> {
            // Ids are gathered into sets first, so each cache is queried once for all items
            // instead of once per item, and duplicates are dropped.
            val catalogIdList: MutableSet<Int> = HashSet()
            val stainList: MutableSet<Int> = HashSet()
            val materiaList: MutableSet<Int> = HashSet()

            // Despite its name, storageType here holds the game index of the stain item category,
            // which is compared with catalog itemCategory values below.
            val storageType = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")

            for (item in rawItems) {
                item.catalogId?.let { catalogIdList.add(it) }
                item.stain?.forEach { stainList.add(it) }
                item.materia?.forEach { materiaList.add(it.key) }
                // Non-zero pattern ids are catalog ids too. They join the same catalog query and
                // are later resolved from settingsList.
                if (item.pattern != null && item.pattern != 0) {
                    catalogIdList.add(item.pattern!!)
                }
            }

            // Each cache query is skipped when its id set is empty, and an empty list is used
            // instead.
            val settingsList: List<SettingsEntry> =
                if (catalogIdList.isEmpty()) emptyList()
                else CacheQueries.filterMissingIds(catalogIdList.toList())
            // catalog entries of the stain category refer to their dye through categoryArg
            for (entry in settingsList) {
                // This loop must run before the dye query, so that the dyes named by
                // stain-category catalog entries are fetched in the same batch.
                if (entry.itemCategory != null && entry.itemCategory == storageType) {
                    stainList.add(entry.categoryArg)
                }
            }
            val dyeList: List<DyeEntry> =
                if (stainList.isEmpty()) emptyList()
                else CacheQueries.loadMissingUnits(stainList.toList())
            val materiaCacheList: List<MateriaData> =
                if (materiaList.isEmpty()) emptyList()
                else CacheQueries.loadByIds(materiaList.toList())

            val res = ArrayList<ItemData.ItemEntry2>()
            for (item in rawItems) {
                // Lookups are linear scans of the loaded lists. An item with no matching catalog
                // entry gets null.
                val item2 = settingsList.firstOrNull { it.key == item.catalogId }
                // The item's own stain ids take precedence. Only when it has none and its catalog
                // entry is in the stain category is that entry's dye used. For example, stain []
                // with categoryArg 7 gives [dye 7] if that dye was loaded, and null otherwise.
                // Stain ids with no loaded dye are dropped.
                val stains: List<DyeEntry>? =
                    if (item.stain != null && item.stain.isNotEmpty()) {
                        item.stain?.mapNotNull { stainId -> dyeList.firstOrNull { it.id == stainId } }
                    } else if (item2 != null && item2.itemCategory != null && item2.itemCategory == storageType) {
                        dyeList.firstOrNull { it.id == item2.categoryArg }?.let { listOf(it) }
                    } else null
                val mmens: ArrayList<MateriaData> = ArrayList()
                if (item.materia.isNotEmpty()) {
                    for (materiaRef in item.materia) {
                        // A materia entry must match on both id and slot. References without a
                        // match are skipped, so mmens can be shorter than item.materia.
                        val materia = materiaCacheList.firstOrNull { m -> m.id == materiaRef.key && m.slot == materiaRef.slot }
                        materia?.let { mmens.add(it) }
                    }
                }
                // The pattern entry comes from the same catalog list, because pattern ids were
                // added to catalogIdList above. A pattern of 0 gives null.
                val pattern = if (item.pattern != 0)
                    settingsList.firstOrNull { it.key == item.pattern }
                else null
                res.add(ItemData.ItemEntry2(item, item2, mmens, pattern, stains))
            }
            // The final order is whatever ItemPrices.sortItems returns, with any null entries it
            // produces removed.
            return ItemPrices.sortItems(res).filterNotNull()
        }

        // group items by storage type
        fun groupItemsByStorageType(items: ArrayList<ItemData.ItemRecord>): HashMap<String, MutableList<ItemData.ItemEntry2>> {
            // Runs the same batched lookups and pairing as buildItemDetails, but collects the
            // results into one list per storageType.
            val catalogIdList: MutableSet<Int> = HashSet()
            val stainList: MutableSet<Int> = HashSet()
            val materiaList: MutableSet<Int> = HashSet()
            val map = HashMap<String, MutableList<ItemData.ItemEntry2>>()

            // Game index of the stain item category, used both to pull extra dye ids and to choose
            // an item's fallback dye.
            val stainCategory = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")

            for (item in items) {
                item.catalogId?.let { catalogIdList.add(it) }
                item.stain?.forEach { stainList.add(it) }
                item.materia?.forEach { materiaList.add(it.key) }
                if (item.pattern != null && item.pattern != 0) {
                    catalogIdList.add(item.pattern!!)
                }
            }

            val settingsList: List<SettingsEntry> =
                if (catalogIdList.isEmpty()) ArrayList()
                else CacheQueries.filterMissingIds(catalogIdList.toList())
            // catalog entries of the stain category refer to their dye through categoryArg
            for (entry in settingsList) {
                // Must run before the dye query, so that the dyes of stain-category catalog
                // entries are fetched in the same batch.
                if (entry.itemCategory != null && entry.itemCategory == stainCategory) {
                    stainList.add(entry.categoryArg)
                }
            }
            val dyeList: List<DyeEntry> =
                if (stainList.isEmpty()) emptyList()
                else CacheQueries.loadMissingUnits(stainList.toList())
            val materiaCacheList: List<MateriaData> =
                if (materiaList.isEmpty()) emptyList()
                else CacheQueries.loadByIds(materiaList.toList())

            for (itemEntry in items) {
                val item2 = settingsList.firstOrNull { it.key == itemEntry.catalogId }
                val stains: List<DyeEntry>? =
                    if (itemEntry.stain != null && itemEntry.stain.isNotEmpty()) {
                        // The item's own stain list takes precedence, and ids with no loaded dye
                        // are dropped. A catalog entry's dye is used only when the item's stain
                        // list is empty.
                        itemEntry.stain?.mapNotNull { stainId -> dyeList.firstOrNull { it.id == stainId } }
                    } else if (item2 != null && item2.itemCategory != null && item2.itemCategory == stainCategory) {
                        dyeList.firstOrNull { it.id == item2.categoryArg }?.let { listOf(it) }
                    } else null
                val mmens: ArrayList<MateriaData> = ArrayList()
                // Null and empty materia both leave mmens empty.
                if (!itemEntry.materia.isNullOrEmpty()) {
                    for (materiaRef in itemEntry.materia) {
                        val materia = materiaCacheList.firstOrNull { m -> m.id == materiaRef.key && m.slot == materiaRef.slot }
                        materia?.let { mmens.add(it) }
                    }
                }
                // Null and 0 patterns are both treated as having no pattern.
                val pattern = if (itemEntry.pattern != null && itemEntry.pattern != 0)
                    settingsList.firstOrNull { it.key == itemEntry.pattern }
                else null

                val storageType: String = itemEntry.storageType
                // getOrPut creates the bucket when the first item of a storage type arrives, so
                // only storage types that actually occur become keys.
                val list = map.getOrPut(storageType) { ArrayList() }
                val itemEntry2: ItemData.ItemEntry2 = ItemData.ItemEntry2(itemEntry, item2, mmens, pattern, stains)
                list.add(itemEntry2)
            }

            // sort each group
            for ((key, value) in map) map[key] = ItemPrices.sortItems(value).filterNotNull().toMutableList()
            // By the time the map is returned, each bucket has been replaced with its sorted,
            // null-free copy. Keys are the storageType strings as stored.
            return map
        }
    }
}
