/*
 * Moves a list of items to another character and storage type. It first updates the matching rows
 * in t_item, then moves each matching cached entry from its old per-character storage list into
 * the new one, and finally flushes the cache.
 */
package app.db.tasks

import android.content.ContentValues
import com.quanefen.sight.db.dao.app.ItemListDao
import app.state.ItemListCache
import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase

class DatabaseTask(private val type: Int, var result: Any?, var arg1: Any?, var arg2: Any?) : TransactionCallback {

    override fun execute(database: SQLiteDatabase): Any {
        // The caller packs its inputs into these fields: the target character in arg1, the target
        // storage in arg2 and the item ids in result. A value of the wrong type throws here.
        val characterId = arg1 as String
        val storageType = arg2 as String
        val containerList = result as List<String>
        val itemListDao = ItemListDao(database)
        val contentValues = ContentValues().apply {
            put("characterId", characterId)
            put("storageType", storageType)
        }
        // One placeholder per id, so three ids give "itemId = ? OR itemId = ? OR itemId = ?".
        val sb = StringBuilder()
        val count = containerList.size
        for (i in 0 until count) {
            sb.append("itemId = ?")
            if (i != containerList.size - 1) {
                sb.append(" OR ")
            }
        }
        // The update counts as done only if the number of changed rows equals the number of ids.
        // For example, three ids with two rows changed return false, and the cache is not touched.
        val updated = itemListDao.database.update(
            "t_item",
            contentValues,
            sb.toString(),
            containerList.toTypedArray()
        ) == containerList.size
        if (!updated) {
            return false
        }
        val cache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
        // Move each updated item from its old character/storage list into the new one
        for (itemId in containerList) {
            // Ids with no cached entry are skipped.
            val entry = cache.allEntries().firstOrNull { it.item.itemId == itemId } ?: continue
            val index = cache.indexOf(entry)
            if (index < 0) {
                continue
            }
            val byCharacter = cache.byCharacter
            // The list is copied into a mutable list, changed and stored back. The entry is
            // removed at the position that indexOf gave.
            val oldList = byCharacter[entry.item.characterId]!!.itemsByStorage[entry.item.storageType]!!.toMutableList()
            oldList.removeAt(index)
            byCharacter[entry.item.characterId]!!.itemsByStorage[entry.item.storageType] = oldList
            // The entry's keys change only after it has been removed, so the removal uses its old
            // character and storage.
            entry.item.storageType = storageType
            entry.item.characterId = characterId
            val targetList = byCharacter[characterId]?.itemsByStorage?.get(storageType)?.toMutableList()
            if (targetList != null) {
                targetList.add(entry)
                byCharacter[characterId]!!.itemsByStorage[storageType] = targetList
            } else {
                // A storage type with no list yet gets a new one-entry list. This still throws if
                // the target character has no cache entry.
                byCharacter[characterId]!!.itemsByStorage[storageType] = listOf(entry)
            }
        }
        // The cache is flushed once, after every item has been moved.
        cache.flush()
        return true
    }
}
