/*
 * Loads a single row by key in one transaction. Mode 0 returns the item read through ItemQuery,
 * and other modes return a SightEquipSlot built from its table. Either way the result is null when
 * no row has that key.
 */
package app.db.tasks

import androidx.activity.ActivityUtils
import app.item.search.ItemQuery
import app.message.TransactionCallback
import app.model3.SightEquipSlot
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

class RowLoader : TransactionCallback {
    val key: Int
    val mode: Int

    /** (mode 0) item by key, otherwise SightEquipSlot by key **/
    constructor(key: Int, mode: Int) {
        this.mode = mode
        this.key = key
    }

    override fun execute(database: SQLiteDatabase): Any? {
        when(mode) {
            0 -> {
                val query = ItemQuery(database)
                val arr = arrayOf(key.toString())
                // Only the first matching row is read.
                val cursor = database.rawQuery(ActivityUtils.appendTwoStrings(StringBuilder(), query.baseQuery, " WHERE t1.Key = ?"), arr)
                return try {
                    if (cursor.moveToFirst()) {
                        query.readItem(cursor)
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                }
            }
            else -> {
                SearchHistoryDao.TYPE_DEFAULT
                var item : SightEquipSlot? = null
                // Every matching row replaces the previous one, so with several rows the last one
                // is returned.
                val cursor = database.query("SightEquipSlot", null, "Key = ?", arrayOf(key.toString()), null, null, null)
                try {
                    while (cursor.moveToNext()) {
                        item = SightEquipSlot(cursor.getInt(cursor.getColumnIndex("Key")), cursor.getInt(cursor.getColumnIndex("SlotMax")))
                    }
                } finally {
                    cursor.close()
                }
                return item
            }
        }
    }
}
