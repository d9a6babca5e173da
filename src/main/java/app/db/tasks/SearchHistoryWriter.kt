/*
 * Records one search history entry and then trims older entries of the same type. The entry is
 * inserted, or updated in place when the insert adds no row. The number of remaining entries is
 * then bounded by maxCount through a delete on searchedAt. The returned flag reports only whether
 * the insert or the update wrote a row.
 */
package app.db.tasks

import android.content.ContentValues
import app.model2.SearchHistoryDto as SearchHistory
import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

class SearchHistoryWriter(
    val historyItem: SearchHistory,
    val maxCount: Int
) : TransactionCallback {
    override fun execute(dbInstance: SQLiteDatabase?): Boolean {
        val dao = SearchHistoryDao(dbInstance)
        val item = this.historyItem

        val values = ContentValues()
        val typeValue = item.type
        values.put("type", typeValue)
        val searchTextValue = item.searchText
        values.put("searchText", searchTextValue)
        val searchedAtValue = item.searchedAt
        values.put("searchedAt", searchedAtValue)

        var success = true
        // insertWithOnConflict returns -1 when no row was added, which sends control to the update
        // below.
        val insertedId = dbInstance!!.insertWithOnConflict(
            "t_search_history",
            null,
            values,
            4
        )

        // An existing entry is refreshed instead of inserted
        if (insertedId == -1L) {
            // The match is on type and search text, so the stored entry receives the new
            // searchedAt; if no row matches either, success becomes false.
            val updatedRows = dbInstance.update(
                "t_search_history",
                values,
                "type = ? AND searchText = ? ",
                arrayOf(
                    typeValue.toString(),
                    searchTextValue
                )
            )
            success = updatedRows > 0
        }

        // Drop entries older than the last one that still fits into maxCount
        val historyList = dao.findSearchHistoryByType(typeValue)
        // A maxCount of 0 or less turns trimming off. With maxCount 10 and at least 10 entries,
        // the tenth entry's searchedAt is the cutoff: rows of that type with an earlier time are
        // deleted, and rows sharing the cutoff time stay.
        if (this.maxCount > 0 && historyList.size >= this.maxCount) {
            val limitItem = historyList[this.maxCount - 1]
            val deleteArgs = arrayOf(
                limitItem.type.toString(),
                limitItem.searchedAt.toString()
            )
            dbInstance.delete(
                "t_search_history",
                "type = ? AND searchedAt < ?",
                deleteArgs
            )
        }

        return success
    }
}
