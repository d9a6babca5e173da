/*
 * Writes one acquisition-date row for a character into t_item_acquisition_date as a transaction
 * callback, replacing any row it conflicts with. Only after the write succeeds does it put the
 * same values, as an ItemAcquisitionDate, on the shared ItemListCache, creating that cache first
 * if none exists.
 */
package app.db.tasks

import android.content.ContentValues
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import app.state.ItemListCache
import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase

class AcquisitionDateWriter(
    private val characterId: String,
    private val isRetainer: Boolean,
    private val updated: Long
) : TransactionCallback {

    override fun execute(database: SQLiteDatabase): Boolean {
        val item = ItemAcquisitionDate(characterId, isRetainer, updated)
        val values = ContentValues().apply {
            put("characterId", characterId)
            // The flag is stored as an integer, 1 or 0.
            put("isRetainer", if (isRetainer) 1 else 0)
            put("updated", updated)
        }
        val result = database.insertWithOnConflict("t_item_acquisition_date", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // insertWithOnConflict returns -1 when the write fails, so a failed write leaves the cache
        // untouched.
        val success = result != -1L
        if (success) {
            val cache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
            cache.appDao = item
        }
        return success
    }
}
