/*
 * Moves an item into a retainer's "listing" storage in t_item through TransactionCallback.execute.
 * It then reloads the affected item lists into ItemListCache. execute picks one of three write
 * paths: split off the listed stack, empty a crystal row and insert a copy, or re-home the whole
 * row. Caches are refreshed only when those writes succeed, and the Boolean outcome is returned as
 * Any?.
 */
package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import app.model.ItemData
import app.model.MarketListing as MarketListingDto
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Moves an item into the market listing storage and refreshes the cached item lists.
 */
class MarketListingTransfer : TransactionCallback {
    /**
     * Owner of the resulting listing rows, and the key under which the listing cache is stored.
     */
    val retainerId: String
    val marketListingDto: MarketListingDto
    val baseItem: ItemData.ItemEntry2
    val price: Int
    /**
     * Selects which source cache is reloaded: "character" uses the session id and "retainer" uses
     * retainerId; any other value refreshes only the listing cache.
     */
    val characterType: String
    /**
     * Storage the item came from, whose list is reloaded after the move.
     */
    val storageType: String

    constructor(
        price: Int,
        baseItem: ItemData.ItemEntry2,
        marketListingDto: MarketListingDto,
        retainerId: String,
        characterType: String,
        storageType: String
    ) {
        this.retainerId = retainerId
        this.marketListingDto = marketListingDto
        this.baseItem = baseItem
        this.price = price
        this.characterType = characterType
        this.storageType = storageType
    }

    override fun execute(database: SQLiteDatabase): Any? {
        val dao = ItemListDao(database)
        var updated = false
        val characterEntry = marketListingDto.characterEntry
        // A character entry on the listing means only part of the stack is listed, priced by that
        // entry's own sellPrice rather than price.
        if (characterEntry != null) {
            // insert returns -1 on failure, so inserted is false only when the listing row could
            // not be added.
            val inserted =
                database.insert(
                    "t_item",
                    null,
                    dao.insertValuesForListing(characterEntry, retainerId, characterEntry.sellPrice)
                ) != -1L
            val values = ContentValues()
            // The source row keeps the remainder: a base stack of 10 with 3 listed leaves 7.
            values.put(
                "stack",
                baseItem.entry.stack - marketListingDto.characterEntry.stack.toInt()
            )
            // Both the source update must touch at least one row and the insert must succeed.
            updated =
                database.update(
                    "t_item",
                    values,
                    "itemId = ?",
                    arrayOf(baseItem.entry.itemId)
                ) > 0 && inserted
        } else if (baseItem.info.storageType == "crystal") {
            val values = ContentValues()
            // The source row is blanked instead of deleted, with itemId cleared and stack set to
            // 0.
            values.put("itemId", "")
            values.put("stack", 0)
            updated =
                database.update(
                    "t_item",
                    values,
                    "itemId = ?",
                    arrayOf(baseItem.entry.itemId)
                ) > 0
            // The listing copy uses the base entry and the requested price as a string.
            val result =
                database.insert(
                    "t_item",
                    null,
                    dao.insertValuesForListing(baseItem.entry, retainerId, price.toString())
                )
            updated = updated && result != -1L
        } else {
            // Whole-item move: the existing row is rewritten in place with the new owner, listing
            // storage, price and a reset merchantState, so no new row is inserted.
            val values = ContentValues()
            values.put("characterId", retainerId)
            values.put("storageType", "listing")
            values.put("sellPrice", price)
            values.put("merchantState", 0)
            updated =
                database.update(
                    "t_item",
                    values,
                    "itemId = ?",
                    arrayOf(baseItem.entry.itemId)
                ) > 0
        }

        // On failure no cache is touched and false is returned.
        if(updated) {
            val listingItems = dao.loadItems(retainerId, "listing")
            itemCache().putItems(retainerId, "listing", listingItems)
            if (characterType == "character") {
                // Requires a session id at this point, otherwise !! throws a NullPointerException.
                val sessionId = SightApplication.instance.sessionId!!
                val mainItems =
                    dao.loadItems(sessionId, storageType)
                itemCache().putItems(
                    sessionId,
                    storageType,
                    mainItems
                )
            } else if (characterType == "retainer") {
                val retainerItems = dao.loadItems(retainerId, storageType)
                itemCache().putItems(retainerId, storageType, retainerItems)
            }
        }
        return updated
    }

    /**
     * Creates the shared cache on first use and stores it in ItemListCache.instance, so later
     * calls reuse the same object.
     */
    private fun itemCache(): ItemListCache =
        ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
}
