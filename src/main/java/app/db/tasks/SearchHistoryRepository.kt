package app.db.tasks

import android.content.ContentValues
import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model.FavoriteItem
import app.model2.SearchHistoryDto
import app.schedule2.AlarmScheduleRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FavoriteMarketItemDao
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Market data kept in app.db: search history (t_search_history), favorite items
 * (t_favorite_market_item), notification check times (t_market_item_check_times) and the
 * listings already bought or refused (t_market_listing_expiry).
 */
object SearchHistoryRepository {

    private fun <T> inAppDb(work: TransactionCallback): T? =
        DatabaseHelper.run<T>(SightApplication.instance.applicationContext, "app.db", work)

    /** Search history of one type, newest first. */
    @JvmStatic
    fun readSearchHistory(type: Int): MutableList<SearchHistoryDto> =
        inAppDb<MutableList<SearchHistoryDto>>(TransactionCallback { db ->
            val cursor = db.query("t_search_history", null, "type = ?", arrayOf(type.toString()), null, null, "searchedAt DESC")
            val list = ArrayList<SearchHistoryDto>()
            try {
                while (cursor.moveToNext()) list.add(SearchHistoryDao.toSearchHistory(cursor))
            } finally {
                cursor.close()
            }
            list
        }) ?: mutableListOf()

    /** The stored favorite items, in the order they were saved. */
    @JvmStatic
    fun readFavoriteMarketItems(): List<FavoriteItem> =
        inAppDb<List<FavoriteItem>>(TransactionCallback { db ->
            val cursor = db.query("t_favorite_market_item", null, null, null, null, null, "rowid ASC")
            val list = ArrayList<FavoriteItem>()
            try {
                while (cursor.moveToNext()) list.add(FavoriteMarketItemDao.fromCursor(cursor))
            } finally {
                cursor.close()
            }
            list
        }) ?: emptyList()

    @JvmStatic
    fun loadAll(): List<FavoriteItem> = readFavoriteMarketItems()

    /** Replaces the favorite items and stores the server's update time under "favorite_market". */
    @JvmStatic
    fun saveFavorites(items: List<FavoriteItem>, updatedAt: Long) {
        inAppDb<Boolean>(TransactionCallback { db ->
            db.delete("t_favorite_market_item", null, null)
            for (item in items) {
                val values = ContentValues().apply {
                    put("catalog_id", item.catalogId)
                    put("eorzeadb_item_id", item.eorzeadbItemId)
                    put("icon", item.icon)
                    put("hq", item.hq)
                    put("watch_price", item.watchPrice)
                    put("match_count", item.matchCount)
                    put("exhibition_count", item.exhibitionCount)
                    put("created_at", item.createdAt)
                    put("notification", if (item.notification) 1 else 0)
                }
                db.insert("t_favorite_market_item", null, values)
            }
            true
        })
        AlarmScheduleRepository.saveUpdateTime(updatedAt, "favorite_market")
    }

    @JvmStatic
    fun saveMarketFavorites(items: List<FavoriteItem>, updatedAt: Long) = saveFavorites(items, updatedAt)

    /** The stored notification check times (hours of the day). */
    @JvmStatic
    fun readMarketItemCheckTimes(): List<Int> =
        inAppDb<List<Int>>(TransactionCallback { db ->
            val cursor = db.query("t_market_item_check_times", null, null, null, null, null, "time ASC")
            val list = ArrayList<Int>()
            try {
                while (cursor.moveToNext()) list.add(cursor.getInt(cursor.getColumnIndex("time")))
            } finally {
                cursor.close()
            }
            list
        }) ?: emptyList()

    /** Replaces the stored notification check times. */
    @JvmStatic
    fun saveMarketItemCheckTimes(times: List<Int>) {
        inAppDb<Boolean>(TransactionCallback { db ->
            db.delete("t_market_item_check_times", null, null)
            val statement = db.compileStatement(FavoriteMarketItemDao.INSERT_CHECK_TIMES_SQL)
            try {
                for (time in times) {
                    statement.bindLong(1, time.toLong())
                    statement.executeInsert()
                }
            } finally {
                statement.close()
            }
            true
        })
    }

    @JvmStatic
    fun writeMarketItemCheckTimes(times: List<Int>) = saveMarketItemCheckTimes(times)

    @JvmStatic
    fun saveAll(times: List<Int>) = saveMarketItemCheckTimes(times)

    /**
     * Remembers a listing of catalogId that was bought, so MarketListingItemQuery leaves it out
     * until the entry expires.
     */
    @JvmStatic
    fun saveHistory(itemId: String, catalogId: Int, createdAt: Long) {
        inAppDb<Long>(TransactionCallback { db ->
            val values = ContentValues().apply {
                put("itemId", itemId)
                put("catalogId", catalogId)
                put("createdAt", createdAt)
            }
            db.insertWithOnConflict("t_market_listing_expiry", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        })
    }

    /** A listing the server refused to sell is left out the same way as a bought one. */
    @JvmStatic
    fun recordPurchaseError(itemId: String, catalogId: Int, createdAt: Long) = saveHistory(itemId, catalogId, createdAt)
}
