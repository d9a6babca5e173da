/*
 * Writes new currency stack values for two characters into t_item, then mirrors those values into
 * the shared ItemListCache. Each character's row with storageType 'currency' gets its stack set,
 * and each update must hit exactly one row before the cache is touched. The cache is created if it
 * does not exist yet. In the cache, only the first currency entry whose item type is 1 is changed
 * for each character. Returns true on success and false when a row count differs from one.
 */
package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import app.state.ItemListCache
import app.util.CollectionUtils
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class CurrencyTransferTask(
    val fromCid: String,
    val fromStack: Int,
    val toStack: Int,
    val toCid: String
) : TransactionCallback {

    /**
     * Both updates run before either count is checked, so false can come back after the first row
     * has already been written. fromStack and toStack are final values, not amounts to add.
     */
    override fun execute(database: SQLiteDatabase?): Any? {
        val whereArgs: Array<String?> = arrayOf(fromCid)
        ItemListDao(database)
        val contentValues = ContentValues()
        contentValues.put("stack", fromStack)
        val fromUpdated =
            database!!.update(
                "t_item",
                contentValues,
                "characterId = ? AND storageType = 'currency'",
                whereArgs,
            )
        val contentValues2 = ContentValues()
        contentValues2.put("stack", toStack)
        val toUpdated = database.update(
            "t_item",
            contentValues2,
            "characterId = ? AND storageType = 'currency'",
            arrayOf(toCid)
        )
        // Zero matching rows, for example an unknown characterId, or more than one row both give
        // false, and the cache is left as it was.
        if (fromUpdated != 1 || toUpdated != 1) {
            return false
        }
        if (ItemListCache.instance == null) {
            ItemListCache.instance = ItemListCache()
        }
        val cache = ItemListCache.instance
        // The result is -1 when the character, its currency list or a type-1 entry is missing; in
        // that case that side's cached stack is not changed.
        val fromHailIndex: Int =
            (cache!!.itemsByCharacter[fromCid]?.storageItemMap?.get("currency"))?.indexOfFirst { u ->
                u.item.type == 1
            } ?: -1
        if (fromHailIndex >= 0) {
            CollectionUtils.toArrayList(
                cache.itemsByCharacter[fromCid]?.storageItemMap?.get(
                    "currency"
                )!!
            )[fromHailIndex].item.stack = fromStack
        }
        val hailIndex: Int =
            (cache.itemsByCharacter[toCid]?.storageItemMap?.get("currency"))?.indexOfFirst { u ->
                u.item.type == 1
            } ?: -1
        if (hailIndex >= 0) {
            CollectionUtils.toArrayList(cache.itemsByCharacter[toCid]?.storageItemMap?.get("currency")!!)[hailIndex].item.stack =
                toStack
        }
        return true
    }
}
