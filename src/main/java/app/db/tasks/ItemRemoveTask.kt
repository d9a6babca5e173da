/*
 * Moves stack values between two character item entries and then refreshes the shared item cache.
 * It always writes the destination entry's stack values. It writes the source entry too when one
 * is given; otherwise it deletes the source row from t_item. It then reloads the full item list of
 * each character whose item the cache holds and stores it back, so cached storage matches the
 * database.
 */
package app.db.tasks

import app.message.TransactionCallback
import app.model.ItemData
import app.state.ItemListCache
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class ItemRemoveTask(
    private val catalogId: Int,
    private val toItem: ItemData.CharacterEntry,
    private val fromItem: ItemData.CharacterEntry?,
    private val cid: String,
    private val fromItemId: String
) : TransactionCallback {
    override fun execute(db: SQLiteDatabase): Any? {
        val dao = ItemListDao(db)

        dao.updateStackValues(toItem)
        if (fromItem != null) {
            dao.updateStackValues(fromItem)
        } else {
            // With no source entry, the row matching this character, item id and catalog is
            // deleted. The catalog id is passed as a string to match the other bind arguments.
            db.delete("t_item", "characterId = ? and itemId = ? and catalogId = ?",
                arrayOf(cid, fromItemId, catalogId.toString())
            )
        }

        // The shared cache is created on first use
        val itemResultList = (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it })
            .findItems(listOf(fromItemId, toItem.itemId))

        // The cache is searched before any reload, so a character is refreshed only if the cache
        // already held the matching item.
        itemResultList.firstOrNull() { it.item.itemId == fromItemId }?.let { found ->
            val result = dao.loadItemsByCharacter(found.item.characterId)
            (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it })
                .putStorageMap(found.item.characterId, result)
        }

        // When both items belong to the same character, that character's items are loaded and
        // stored twice.
        itemResultList.firstOrNull() { it.item.itemId == toItem.itemId }?.let { found ->
            val result = dao.loadItemsByCharacter(found.item.characterId)
            (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it })
                .putStorageMap(found.item.characterId, result)
        }
        return true
    }
}
