/*
 * Inserts a list of search history entries using as few multi-row INSERT statements as the
 * variable limit allows. The list is cut into batches, and each batch gets one statement built
 * from the DAO's base SQL plus extra value groups. Every entry binds its type, search text and
 * time, in that order. It returns true once all batches are inserted, or at once for an empty
 * list.
 */
package app.db.tasks

import app.dao.BaseDao
import app.model2.SearchHistoryDto as SearchHistory
import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase
import kotlin.math.ceil

class SearchHistoryBatchWriter(val searchHistory: ArrayList<SearchHistory>) :
    TransactionCallback {
    override fun execute(dbInstance: SQLiteDatabase?): Any {
        val dao = SearchHistoryDao(dbInstance)
        val historyArray = this.searchHistory

        // Each row binds three values, so one batch holds a third of the variable limit
        val maxPlaceholders = BaseDao.MAX_VARIABLES / 3
        val totalItems = historyArray.size
        // For example, with a batch size of 100 and 250 entries, this gives 3 batches: [0,100),
        // [100,200) and [200,250).
        val iterations = ceil(totalItems.toDouble() / maxPlaceholders.toDouble()).toInt()

        if (iterations < 1) {
            return true
        }

        for (i in 1..iterations) {
            val lowerBound = maxPlaceholders * (i - 1)
            // Only the last batch is cut at totalItems, so it may be shorter than the others.
            val upperBound = if (i == iterations) totalItems else maxPlaceholders * (i - 1) + maxPlaceholders

            val sqlBuilder = StringBuilder()
            sqlBuilder.append(SearchHistoryDao.INSERT_SEARCH_HISTORY_SQL)

            // One group fewer than the batch's row count is appended, so the base SQL is relied on
            // to supply the first (?,?,?) group.
            for (j in 1 until upperBound - lowerBound) {
                val placeholder = ", (?,?,?)"
                sqlBuilder.append(placeholder)
            }

            val compiledStatement = dao.database.compileStatement(sqlBuilder.toString())
            try {
                for (j in lowerBound until upperBound) {
                    // Bind positions are 1-based and pre-incremented, so the third entry of a
                    // batch (offset 2) binds positions 7, 8 and 9.
                    var bindIndex = (j - lowerBound) * 3
                    val searchItem = historyArray[j]
                    compiledStatement.bindLong(++bindIndex, searchItem.type.toLong())
                    compiledStatement.bindString(++bindIndex, searchItem.searchText)
                    compiledStatement.bindLong(++bindIndex, searchItem.searchedAt)
                }

                compiledStatement.executeInsert()
            } finally {
                // Each batch's statement is closed even if binding or the insert throws.
                compiledStatement.close()
            }
        }

        return true
    }
}
