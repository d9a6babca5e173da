/*
 * Stores and looks up market sales notification settings in t_market_sales_notification, matched
 * by my_cid. insertAll passes its DTOs to MarketSalesNotificationInsertAdapter, which binds four
 * DTO fields into an INSERT OR REPLACE, all inside one transaction. findByCid runs a one-row query
 * inside a transaction and copies its columns into a new DTO, or returns null when nothing
 * matches.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.query

import app.dto.MarketSalesNotificationDto

class MarketSalesNotificationDaoImpl(database: RoomDatabase) : ResourceDao {

    val db: RoomDatabase = database
    val insertAdapter: MarketSalesNotificationInsertAdapter

    public override fun insertAll(vararg resources: MarketSalesNotificationDto) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // All resources are written between db.beginTransaction() and db.endTransaction(). db.setTransactionSuccessful() is skipped if any insert
            // throws.
            insertAdapter.insert(resources)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Binds cid to the single placeholder before the query runs. The statement is released in the
     * inner finally once the cursor is closed.
     */
    public override fun findByCid(cid: String): MarketSalesNotificationDto? {
        val _sql = "SELECT * FROM t_market_sales_notification WHERE `my_cid` = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _cursor = query(db, _statement, false)
            try {
                // getColumnIndexOrThrow throws if a column is missing; the exception skips
                // setTransactionSuccessful, and the finally blocks still clean up. The index names
                // differ from their columns: Id is my_cid, Type is interval, MasterTimestamp is
                // time_range and CreatedAt is time_range_value.
                val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "interval")
                val _cursorIndexOfMasterTimestamp = getColumnIndexOrThrow(_cursor, "time_range")
                val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(_cursor, "time_range_value")
                val _result: MarketSalesNotificationDto?
                if (_cursor.moveToFirst()) {
                    _result = MarketSalesNotificationDto()
                    _result.cid = _cursor.getString(_cursorIndexOfId)
                    _result.interval = _cursor.getString(_cursorIndexOfType)
                    _result.timeRange = _cursor.getString(_cursorIndexOfMasterTimestamp)
                    _result.timeRangeValue = _cursor.getString(_cursorIndexOfCreatedAt)
                } else _result = null
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    init {
        this.insertAdapter = MarketSalesNotificationInsertAdapter(database)
    }

    class MarketSalesNotificationInsertAdapter(m: RoomDatabase) : EntityInsertionAdapter<MarketSalesNotificationDto>(m) {
        override fun createQuery(): String {
            // A row that conflicts on a unique or primary key replaces the existing row instead of
            // failing.
            return "INSERT OR REPLACE INTO `t_market_sales_notification` (`my_cid`,`interval`,`time_range`,`time_range_value`) VALUES (?,?,?,?)"
        }

        /**
         * Positions 1 to 4 follow the column list in createQuery, and each null field is bound as
         * SQL NULL.
         */
        override fun bind(statement: SupportSQLiteStatement, value: MarketSalesNotificationDto) {
            with(statement) {
                val cid = value.cid
                if (cid != null) bindString(1, cid) else bindNull(1)
                val interval = value.interval
                if (interval != null) bindString(2, interval) else bindNull(2)
                val timeRange = value.timeRange
                if (timeRange != null) bindString(3, timeRange) else bindNull(3)
                val timeRangeValue = value.timeRangeValue
                if (timeRangeValue != null) bindString(4, timeRangeValue) else bindNull(4)
            }
        }
    }
}
