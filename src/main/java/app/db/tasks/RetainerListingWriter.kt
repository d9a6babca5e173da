package app.db.tasks

import app.message.TransactionCallback
import app.model.ItemData
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Replaces a retainer's market listings (t_item rows of storage type "listing") with the given
 * ones, and the cached list with the rows written. The result is true when every listing was written.
 */
class RetainerListingWriter(
    private val retainerId: String,
    private val listings: List<ItemData.CharacterEntry>
) : TransactionCallback {

    fun writeTo(db: SQLiteDatabase): Boolean {
        val dao = ItemListDao(db)
        db.delete("t_item", "characterId = ? AND storageType = ?", arrayOf(retainerId, "listing"))
        var allWritten = true
        for (listing in listings) {
            val values = dao.insertValuesForListing(listing, retainerId, listing.sellPrice.toString())
            if (db.insert("t_item", null, values) == -1L) {
                allWritten = false
            }
        }
        app.state.ItemListCache.getInstance().putItems(retainerId, "listing", dao.loadItems(retainerId, "listing"))
        return allWritten
    }

    override fun execute(db: SQLiteDatabase): Boolean = writeTo(db)
}
