/*
 * Implements TomestoneDao over the Room table t_tomestone_datas, whose rows hold a cid, warning
 * and maintenance text, and a response serialized through TomestoneConverter. Writes go through an
 * insertion adapter and three shared statements that init builds once; each write binds its
 * arguments and then runs inside a beginTransaction, setTransactionSuccessful, endTransaction
 * bracket. findByCid reads one row and rebuilds a TomestoneWidgetDto, converting the data column
 * back, while getAll reads only the data column. Each public method first asserts that it is not
 * running inside a suspending transaction.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.query

import app.dto.TomestoneConverter
import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse

class TomestoneDaoImpl(val database: RoomDatabase) : TomestoneDao {

    /**
     * The insertion adapter uses this to write the data column, and both reads use it to turn that
     * column back into a TomestoneResponse.
     */
    val converter = TomestoneConverter()
    val insertionAdapter: EntityInsertionAdapter<TomestoneWidgetDto>
    /**
     * The statement fields are acquired for each call and must be released afterwards, so that
     * SharedSQLiteStatement can reuse one compiled statement across calls.
     */
    val deleteStatement: SharedSQLiteStatement
    val updateWarningStatement: SharedSQLiteStatement
    val updateMaintenanceStatement: SharedSQLiteStatement

    /**
     * All four fields are vals assigned here, so they are ready before any DAO method can run.
     */
    init {
        insertionAdapter =
            object : EntityInsertionAdapter<TomestoneWidgetDto>(database) {
                override fun createQuery(): String {
                    // With OR REPLACE, a row that conflicts with an existing row's unique key
                    // replaces it instead of making the insert fail.
                    return "INSERT OR REPLACE INTO `t_tomestone_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"
                }

                // Bind positions 1 to 4 follow the column order in createQuery, and a null field
                // is bound as SQL NULL.
                override fun bind(statement: SupportSQLiteStatement, entity: TomestoneWidgetDto) {
                    val cid = entity.cid
                    if (cid != null) statement.bindString(1, cid) else statement.bindNull(1)
                    val warning = entity.warning
                    if (warning != null) statement.bindString(2, warning) else statement.bindNull(2)
                    val maintenance = entity.maintenance
                    if (maintenance != null) statement.bindString(3, maintenance) else statement.bindNull(3)
                    // the response is stored as a JSON string
                    val data = converter.dataToString(entity.data)
                    if (data != null) statement.bindString(4, data) else statement.bindNull(4)
                }
            }

        deleteStatement = DeleteByCidStatement(database)

        updateWarningStatement = UpdateWarningStatement(database)
        updateMaintenanceStatement = UpdateMaintenanceStatement(database)
    }

    /**
     * Deletes the rows whose cid matches; when no row matches, nothing is removed and no error is
     * raised, because the affected-row count is discarded.
     */
    override fun deleteByCid(cid: String) {
        this.database.assertNotSuspendingTransaction()
        val _stmt = this.deleteStatement.acquire()
        var _argIndex = 1
        // cid is non-null here, so it is bound directly with no null branch.
        _stmt.bindString(_argIndex, cid)
        // beginTransaction() runs outside the try, so the finally and its endTransaction() apply
        // only once beginTransaction() has succeeded. setTransactionSuccessful() is reached only
        // when execution does not throw.
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The statement is handed back through release(_stmt) even when execution throws.
            this.deleteStatement.release(_stmt)
        }
    }

    /**
     * The adapter binds and executes each dto in turn inside one transaction, so a failure partway
     * through skips setTransactionSuccessful and rolls back the rows already written by this call.
     */
    override fun insert(vararg dtos: TomestoneWidgetDto) {
        this.database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // An empty vararg still runs the full beginTransaction(), setTransactionSuccessful(),
            // endTransaction() sequence.
            insertionAdapter.insert(dtos)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * A null cid is bound as NULL, and since `cid = NULL` is never true in SQL, the lookup then
     * returns null.
     */
    override fun findByCid(cid: String?): TomestoneWidgetDto? {
        val _sql = "SELECT * FROM t_tomestone_datas WHERE `cid` = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        if (cid != null) _statement.bindString(_argIndex, cid) else _statement.bindNull(_argIndex)
        this.database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _cursor = query(database, _statement, false)
            try {
                // Each column index is resolved before any row is read, and a missing column
                // throws here.
                val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfWarning = getColumnIndexOrThrow(_cursor, "warning")
                val _cursorIndexOfMaintenance = getColumnIndexOrThrow(_cursor, "maintenance")
                val _cursorIndexOfData = getColumnIndexOrThrow(_cursor, "data")
                val _result: TomestoneWidgetDto?
                if (_cursor.moveToFirst()) {
                    val _item: TomestoneWidgetDto
                    _item = TomestoneWidgetDto()
                    _item.cid = _cursor.getString(_cursorIndexOfCid)
                    _item.warning = _cursor.getString(_cursorIndexOfWarning)
                    _item.maintenance = _cursor.getString(_cursorIndexOfMaintenance)
                    // The stored string is converted back into the response object held in data.
                    _item.data = converter.stringToData(_cursor.getString(_cursorIndexOfData))
                    _result = _item
                } else {
                    _result = null
                }
                // An exception while reading skips setTransactionSuccessful(), but the outer finally
                // still calls endTransaction().
                database.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor and statement are released before the outer finally runs endTransaction().
                _cursor.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns only the deserialized data column, in no guaranteed order because the query has no
     * ORDER BY; an empty table yields an empty list.
     */
    override fun getAll(): ArrayList<TomestoneResponse> {
        val _sql = "SELECT data FROM t_tomestone_datas"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        this.database.assertNotSuspendingTransaction()
        // Unlike the other reads and writes, this one runs without the transaction wrapping.
        val _cursor = query(database, _statement, false)
        try {
            val _result:ArrayList<TomestoneResponse>
            // The list is presized to the cursor's row count, so three rows give a capacity of 3.
            _result = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                var _item: TomestoneResponse
                // Index 0 is used because the query selects only the data column.
                _item = converter.stringToData(_cursor.getString(0))
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * The SET value takes placeholder 1 and the WHERE cid takes placeholder 2; a null cid binds
     * NULL and therefore updates no row.
     */
    override fun updateWarning(cid: String?, warning: String) {
        this.database.assertNotSuspendingTransaction()
        val _stmt = this.updateWarningStatement.acquire()
        var _argIndex = 1
        _stmt.bindString(_argIndex, warning)
        _argIndex = 2
        if (cid != null) _stmt.bindString(_argIndex, cid) else _stmt.bindNull(_argIndex)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            this.updateWarningStatement.release(_stmt)
        }
    }

    /**
     * Same binding order as updateWarning: the maintenance text goes to placeholder 1 and cid to
     * placeholder 2.
     */
    override fun updateMaintenance(cid: String?, maintenance: String) {
        this.database.assertNotSuspendingTransaction()
        val _stmt = this.updateMaintenanceStatement.acquire()
        var _argIndex = 1
        _stmt.bindString(_argIndex, maintenance)
        _argIndex = 2
        if (cid != null) _stmt.bindString(_argIndex, cid) else _stmt.bindNull(_argIndex)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            this.updateMaintenanceStatement.release(_stmt)
        }
    }


    /**
     * Each statement class supplies only its SQL through createQuery().
     */
    class DeleteByCidStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        /**
         * The base class calls this when it needs to compile the shared statement.
         */
        override fun createQuery(): String {
            val query = "DELETE FROM t_tomestone_datas WHERE cid = ?"
            return query
        }
    }


    class UpdateWarningStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {

        override fun createQuery(): String {
            // The value placeholder comes before the key placeholder, which fixes the bind order
            // used in updateWarning.
            val query = "UPDATE t_tomestone_datas SET warning = ? WHERE cid = ?"
            return query
        }
    }

    class UpdateMaintenanceStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {

        override fun createQuery(): String {
            // The maintenance value precedes cid, matching the bind order in updateMaintenance.
            val query = "UPDATE t_tomestone_datas SET maintenance = ? WHERE cid = ?"
            return query
        }
    }
}
