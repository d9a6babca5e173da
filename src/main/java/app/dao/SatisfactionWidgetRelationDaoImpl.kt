/*
 * Stores links between a wid and a cid, together with a SatisfactionWidgetConfig, in the
 * t_satisfaction_widget_relations table through Room's low-level API.
 * SatisfactionWidgetConfigConverter turns the config object into a string on the way in and parses
 * it back on the way out, so the column holds the converter's text form. Writes go through an
 * insert-or-replace adapter or one of two shared delete statements, and reads rebuild DTOs from a
 * cursor. Each public method runs in its own transaction and releases its statement or cursor in
 * finally blocks.
 */
package app.dao

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor
import app.dto.SatisfactionWidgetConfigConverter
import app.dto.SatisfactionWidgetRelationDto
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
class SatisfactionWidgetRelationDaoImpl(
    private val __db: RoomDatabase
) : SatisfactionCache {
    /**
     * One converter instance serves both directions: convertDbJson in the insert adapter, and
     * convertDtoJson in findOne and findByCid.
     */
    private val __satisfactionWidgetConfigConverter: SatisfactionWidgetConfigConverter =
            SatisfactionWidgetConfigConverter()

    private val __insertAdapterOfSatisfactionWidgetRelationDto: EntityInsertionAdapter<SatisfactionWidgetRelationDto>

    private val __preparedStmtOfDeleteByWid: SharedSQLiteStatement

    private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement
    init {
        this.__insertAdapterOfSatisfactionWidgetRelationDto = object : EntityInsertionAdapter<SatisfactionWidgetRelationDto>(__db) {
            // A row that collides with an existing unique key is replaced, so inserting a relation
            // again overwrites the stored row instead of failing.
            public override fun createQuery(): String = "INSERT OR REPLACE INTO `t_satisfaction_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

            public override fun bind(statement: SupportSQLiteStatement, entity: SatisfactionWidgetRelationDto) {
                if (entity.wid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.wid!!)
                }
                if (entity.cid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.cid!!)
                }
                // The config is serialized before binding. If the converter returns null, the
                // config column is written as SQL NULL, and a later findOne or findByCid throws at
                // its !! when it reads that row.
                val _tmp: String? = __satisfactionWidgetConfigConverter.convertDbJson(entity.config)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmp)
                }
            }
        }
        this.__preparedStmtOfDeleteByWid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_satisfaction_widget_relations WHERE wid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_satisfaction_widget_relations WHERE cid = ?"
                return _query
            }
        }
    }

    /**
     * Accepts any number of DTOs and writes them in one transaction, so a failure on one leaves
     * none of them stored.
     */
    public override fun insertAll(vararg dtoList: SatisfactionWidgetRelationDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfSatisfactionWidgetRelationDto.insert(dtoList)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes every relation that points at the given cid, whatever its wid.
     */
    public override fun deleteByCid(cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByCid.release(_stmt)
        }
    }

    /**
     * LIMIT 1 plus moveToFirst means at most one row is read. No match, or a null wid (since `wid
     * = NULL` never matches), yields null.
     */
    public override fun findOne(wid: String?): SatisfactionWidgetRelationDto? {
        val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE `wid` = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (wid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, wid)
        }
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                // Indexes are resolved by column name, so the column order of SELECT * is
                // irrelevant. A missing column throws before any row is read.
                val _cursorIndexOfWid: Int = getColumnIndexOrThrow(_cursor, "wid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfConfig: Int = getColumnIndexOrThrow(_cursor, "config")
                val _result: SatisfactionWidgetRelationDto?
                if (_cursor.moveToFirst()) {
                    _result = SatisfactionWidgetRelationDto()
                    val _tmpWid: String?
                    if (_cursor.isNull(_cursorIndexOfWid)) {
                        _tmpWid = null
                    } else {
                        _tmpWid = _cursor.getString(_cursorIndexOfWid)
                    }
                    // A NULL column hits a !! and throws NullPointerException, which leaves the
                    // transaction unmarked, so endTransaction rolls it back.
                    _result.wid = _tmpWid!!
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _result.cid = _tmpCid!!
                    val _tmpConfig: SatisfactionWidgetConfig?
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfConfig)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfConfig)
                    }
                    // The stored text is parsed back into a SatisfactionWidgetConfig. A null
                    // result from the converter also throws, at the next !!.
                    _tmpConfig = __satisfactionWidgetConfigConverter.convertDtoJson(_tmp!!)
                    _result.config = _tmpConfig!!
                } else {
                    _result = null
                }
                // Committed before returning. The cursor and the pooled query are released in the
                // inner finally before the outer finally ends the transaction.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Collects every relation for one cid into a list presized to the row count. No match returns
     * an empty list.
     */
    public override fun findByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto> {
        val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                val _cursorIndexOfWid: Int = getColumnIndexOrThrow(_cursor, "wid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfConfig: Int = getColumnIndexOrThrow(_cursor, "config")
                val _result: ArrayList<SatisfactionWidgetRelationDto> = ArrayList<SatisfactionWidgetRelationDto>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: SatisfactionWidgetRelationDto
                    _item = SatisfactionWidgetRelationDto()
                    val _tmpWid: String?
                    if (_cursor.isNull(_cursorIndexOfWid)) {
                        _tmpWid = null
                    } else {
                        _tmpWid = _cursor.getString(_cursorIndexOfWid)
                    }
                    _item.wid = _tmpWid!!
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _item.cid = _tmpCid!!
                    val _tmpConfig: SatisfactionWidgetConfig?
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfConfig)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfConfig)
                    }
                    // Same decode as findOne: the text must be non-null and must convert to a
                    // non-null config, or the whole read throws.
                    _tmpConfig = __satisfactionWidgetConfigConverter.convertDtoJson(_tmp!!)
                    _item.config = _tmpConfig!!
                    _result.add(_item)
                }
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes by wid, the column findOne looks up. The statement is released in finally after the
     * transaction ends, even if the delete throws.
     */
    public override fun deleteById(wid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByWid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, wid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByWid.release(_stmt)
        }
    }
}
