/*
 * Runs one of two lookups chosen by mode and returns its result. Mode 0 treats the key as a table
 * name and returns true if sqlite_master lists such a table. Any other mode treats the key as a
 * character id and returns a map from storage type to how many t_item rows that character has of
 * each type.
 */
package app.db.tasks

import android.database.sqlite.SQLiteException
import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class StorageQuery(private val key: String, private val mode: Int) : TransactionCallback {
    override fun execute(db: SQLiteDatabase): Any? {
        when (mode) {
            0 -> {
                // COUNT(*) always yields one row, so the result depends on cnt: 1 if the table
                // exists, 0 if not.
                val cursor = db.query(
                    "sqlite_master",
                    arrayOf("COUNT(*) AS cnt"),
                    "type='table' and name=?",
                    arrayOf(key),
                    null,
                    null,
                    null
                )
                try {
                    if (!cursor.moveToFirst()) {
                        // 테이블이 없음
                        return false
                    } else {
                        val count = cursor.getInt(cursor.getColumnIndex("cnt"))
                        return count > 0  // 테이블이 있으면 true, 없으면 false
                    }
                } catch (e: SQLiteException) {
                    // Only this SQLiteException type is turned into false; other exceptions pass
                    // to the caller.
                    return false  // 쿼리 실패 시 false 반환
                } finally {
                    cursor.close()
                }
            }
            else -> {
                val dao = ItemListDao(db)

                // Grouping gives one row per storage type, for example ("recycle", 3) and
                // ("currency", 1).
                val query =
                    "SELECT storageType, COUNT(*) as count FROM t_item WHERE characterId = ? GROUP BY storageType"
                val cursor = db.rawQuery(query, arrayOf(key))
                val itemCountMap = HashMap<String, Int>()
                try {
                    while (cursor.moveToNext()) {
                        val storageTypeIndex = cursor.getColumnIndex("storageType")
                        val countIndex = cursor.getColumnIndex("count")
                        // Rows lacking either column are skipped rather than failing the read.
                        if (storageTypeIndex < 0) continue
                        if (countIndex < 0) continue
                        itemCountMap[cursor.getString(storageTypeIndex)] = cursor.getInt(countIndex)
                    }
                } finally {
                    cursor.close()
                }
                // A character with no items gets an empty map.
                return itemCountMap
            }
        }
    }
}
