/*
 * Runs one of two database jobs on t_item, chosen by mode, and returns either an Int or a Boolean.
 * Mode 0 treats key as a characterId and value as a catalogId, and returns the stored crystal
 * stack. Any other mode treats key as an itemId and value as a new sell price. The price is
 * written to the row, which must match exactly once, and then copied into the matching
 * ItemListCache entry.
 */
package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import app.state.ItemListCache
import app.state.ItemListCache.ItemListData as CharacterItemViewData
import app.model.ItemData.ItemEntry2 as ItemViewData
import app.util.CollectionUtils
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class ItemDbTask(
    val key: String,
    val value: Int,
    val mode: Int
) : TransactionCallback {
    // Mode 0 reads the crystal stack of a character; any other mode stores a sell price and updates the cache.
    override fun execute(database: SQLiteDatabase?): Any? {
        var stack = 0
        if (mode == 0) {
            ItemListDao(database)
            val query = database?.query(
                "t_item",
                arrayOf("stack"),
                "characterId = ? AND catalogId = ? AND storageType = ?",
                arrayOf(
                    key,
                    value.toString(),
                    "crystal"
                ),
                null,
                null,
                null
            )
            // Only the first matching row's stack is read; when no row matches, the result is 0.
            query.use { cursor ->
                stack = if (cursor!!.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndex("stack")
                    cursor.getInt(columnIndex)
                } else {
                    0
                }
            }
            return stack
        }
        // In this branch the same constructor fields mean different things: key is an itemId and
        // value is the price.
        ItemListDao(database)
        val contentValues = ContentValues()
        contentValues.put("sellPrice", value)
        val update: Int =
            database!!.update("t_item", contentValues, "itemId = ?", arrayOf(key))
        if (update != 1) {
            return false
        }
        if (ItemListCache.instance == null) {
            ItemListCache.instance = ItemListCache()
        }
        val cache = ItemListCache.instance

        val allItems = cache!!.allItems()
        // The cached entry is searched by itemId across all characters. If it is not found, the
        // row stays updated and true is still returned.
        val item = allItems.firstOrNull { item -> item.item.itemId == key }
        if (item != null) {
            val storageItems = cache.itemsByCharacter
                .get(item.item.characterId)
                ?.storageItemMap
                ?.get(item.item.storageType)

            var itemViewDataArrayList: ArrayList<ItemViewData> =
                storageItems?.let { CollectionUtils.toArrayList(it) } as ArrayList<ItemViewData>

            // The position comes from the cache's own lookup and is then used to index the list
            // built above.
            val itemIndexInStorage: Int = cache
                .indexOfItem(item)
            if (itemIndexInStorage >= 0) {
                // The cache holds the price as text, so a value of 250 is stored as "250" while
                // the column receives the Int.
                itemViewDataArrayList[itemIndexInStorage].item.sellPrice = value.toString()
                val characterCache =
                    cache.itemsByCharacter[item.item.characterId] as CharacterItemViewData
                val storageItemMap =
                    characterCache.storageItemMap
                val storageType = item.item.storageType
                // The list is put back under the item's storage type and replaces the list stored
                // there.
                storageItemMap[storageType] = itemViewDataArrayList
            }
        }

        return true
    }
}
