/*
 * Moves one item into recycle storage for the current character, credits its sale value to the
 * inventory's currency row when the item type is 1, and deletes the row of the item being
 * processed. It returns true only if every step affected the expected rows. On success it removes
 * the moved item from the shared cache and reloads the storage maps of both characters.
 */
package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import app.model.ItemData
import app.model.ProcessItemDto as ParentFragment
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemPrices
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class RecycleItemTask(
    private val processItemDto: ParentFragment,
    private val item: ItemData.ItemEntry2,
    private val itemType: Int,
    private val inventory: ItemData.Inventory
) : TransactionCallback {

    override fun execute(db: SQLiteDatabase): Any? {
        val dao = ItemListDao(db)
        val itemValues = ContentValues().apply {
            put("characterId", SightApplication.instance.getMyCharacterId())
            put("storageType", "recycle")
            put("itemType", itemType)
            put("dateLastModified", processItemDto.item.dateLastModified)

            // The sale value is the stack count times the per-unit vendor price; a stack of 5 at
            // price 20 gives 100.
            val priceEach = ItemPrices.getVendorPrice(item)
            put("sellPrice", item.item.stack.toInt() * priceEach)
        }

        var isUsedItemMoved = false
        var isVendorPriceUpdated = false
        var isExistingItemDeleted = false

        // The move counts only if exactly one row matched the item id.
        if (db.update("t_item", itemValues, "itemId = ?", arrayOf(item.item.itemId)) == 1) {
            isUsedItemMoved = true
        }

        // Only type 1 credits currency, adding the stored sellPrice to the current stack; with
        // currencyStack 300 and sellPrice 100 the row becomes 400. Other types skip this step and
        // count it as done.
        if (itemType == 1) {
            val currencyItemValues = ContentValues().apply {
                val sellPrice = itemValues.getAsInteger("sellPrice")
                put("stack", inventory.currencyStack + sellPrice)
            }
            // Success needs exactly one currency row for the inventory's character.
            if (db.update(
                    "t_item",
                    currencyItemValues,
                    "characterId = ? AND storageType = ?",
                    arrayOf(inventory.characterId, "currency")
                ) == 1) {
                isVendorPriceUpdated = true
            }
        } else {
            isVendorPriceUpdated = true
        }

        val existingItemId = processItemDto.item.itemId
        // A null item id means there is no row to delete, so this step counts as done.
        if (existingItemId == null) {
            isExistingItemDeleted = true
        } else if (db.delete("t_item", "itemId = ?", arrayOf(existingItemId)) > 0) {
            isExistingItemDeleted = true
        }

        // If any step fails, false is returned and the cache is left untouched; rows already
        // changed here stay as written.
        return if (isUsedItemMoved && isVendorPriceUpdated && isExistingItemDeleted) {

            (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it })
                .removeByIds(listOf(item.item.itemId))
            val sessionStorage =
                dao.loadItemsByCharacter(SightApplication.instance.getMyCharacterId())
            (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }).putStorageMap(
                SightApplication.instance.getMyCharacterId(),
                sessionStorage
            )
            val invStorage = dao.loadItemsByCharacter(inventory.characterId)
            (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it })
                .putStorageMap(inventory.characterId, invStorage)

            return true
        } else {
            false
        }
    }
}
