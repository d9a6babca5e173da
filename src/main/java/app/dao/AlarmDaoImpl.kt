/*
 * Reads and writes rows of the t_eorzea_alarms table through a RoomDatabase, mapping each row to
 * and from EorzeaAlarm, which is EorzeaAlarmDto under an alias. Writes use an insertion adapter or
 * one of three shared statements, all built once in the constructor; each write acquires its
 * statement, binds arguments by 1-based position, runs inside a transaction and releases the
 * statement in a finally block. The row-returning reads acquire a pooled query, open a cursor,
 * resolve all fifteen column indices by name and copy each row field by field, turning the 0/1
 * integer columns back into booleans. Every method blocks and first asserts it is not running
 * inside a suspending transaction.
 */
package app.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.EorzeaAlarmDto as EorzeaAlarm
class AlarmDaoImpl : RetainerTaskDao {

    /**
     * The database is shared by every statement and query below; all transactions and cursors are
     * opened on it.
     */
    private val __db: RoomDatabase
    /**
     * Writes whole alarm rows; its column list and the bind positions in its bind method must stay
     * in the same order.
     */
    private val __insertionAdapterOfEorzeaAlarm: EntityInsertionAdapter<EorzeaAlarm>
    /**
     * Shared statements are compiled once and reused: acquire hands out the cached statement, or a
     * fresh one if it is already in use, and release gives it back.
     */
    private val __preparedStmtOfUpdateSupposedTime: SharedSQLiteStatement
    private val __preparedStmtOfDeleteByAID: SharedSQLiteStatement
    private val __preparedStmtOfDeleteByCID: SharedSQLiteStatement

    /**
     * Only builds the SQL holders and compiles nothing yet; each statement's SQL is produced by
     * createQuery when it is first acquired.
     */
    public constructor(__db: RoomDatabase) {
        this.__db = __db
        // Because of OR REPLACE, a row that clashes with an existing row on a key or unique
        // constraint deletes the old row and inserts this one, rather than failing.
        this.__insertionAdapterOfEorzeaAlarm = object :
                EntityInsertionAdapter<EorzeaAlarm>(__db) {
            public override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `t_eorzea_alarms` (`id`,`aid`,`cid`,`base_time`,`repeat`,`hours`,`mins`,`description`,`sound`,`minutes_before`,`category`,`device_time_zone`,`active`,`reserve_time`,`supposed_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Positions are 1-based and follow the column list above: 1 is id, 10 is
            // minutes_before, 15 is supposed_time. Adding or reordering a column means renumbering
            // every later bind. Nullable properties bind SQL NULL when null, and the rest are
            // bound directly.
            public override fun bind(statement: SupportSQLiteStatement, value: EorzeaAlarm) {
                // A null id is stored as NULL in the id column; the value is not replaced with a
                // number here.
                if (value.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, value.id!!.toLong())
                }
                if (value.aid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.aid)
                }
                if (value.cid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.cid)
                }
                if (value.baseTime == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.baseTime)
                }
                // SQLite has no boolean type, so repeat is stored as an integer: true becomes 1,
                // false becomes 0.
                val _tmp: Int = if (value.repeat) 1 else 0
                statement.bindLong(5, _tmp.toLong())
                // The Int fields are widened to Long because the statement only binds 64-bit
                // integers; no range check is made on hours or mins.
                statement.bindLong(6, value.hours.toLong())
                statement.bindLong(7, value.mins.toLong())
                if (value.description == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.description)
                }
                if (value.sound == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, value.sound)
                }
                // Like hours and mins, minutes_before and category are non-null Ints, so they are
                // always bound as numbers and never as NULL.
                statement.bindLong(10, value.minutesBefore.toLong())
                statement.bindLong(11, value.category.toLong())
                if (value.deviceTimeZone == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.deviceTimeZone)
                }
                // The active flag uses the same 1/0 encoding as repeat; findEntry and getHistory
                // filter on active = 1, so a row saved with false drops out of those results.
                val _tmp_1: Int = if (value.active) 1 else 0
                statement.bindLong(13, _tmp_1.toLong())
                // Both times are already Long, so they are bound with no conversion and no null
                // branch.
                statement.bindLong(14, value.reserveTime)
                statement.bindLong(15, value.supposedTime)
            }
        }
        // Both cid and aid must match for a row to change. If none match, the update touches zero
        // rows and raises no error.
        this.__preparedStmtOfUpdateSupposedTime = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                    "UPDATE t_eorzea_alarms SET supposed_time = ? WHERE cid = ? AND aid = ?"
        }
        // Removes every row with the given aid, not just one.
        this.__preparedStmtOfDeleteByAID = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM t_eorzea_alarms WHERE aid = ?"
        }
        // Removes every row with the given cid; getEntriesByCid and countEntries read the same set
        // of rows.
        this.__preparedStmtOfDeleteByCID = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM t_eorzea_alarms WHERE cid = ?"
        }
    }

    /**
     * Sets supposed_time on the rows matching both cid and aid. The statement is bound before the
     * transaction starts, and the parameter order matches the SQL: time at 1, cid at 2, aid at 3.
     */
    public override fun updateEntry(
        supposedTime: Long,
        cid: String,
        aid: String,
    ): Unit {
        // Throws when called from inside a suspending transaction, so this blocking call cannot
        // run where only suspending work is allowed.
        __db.assertNotSuspendingTransaction()
        // The acquired statement must go back through release, which the finally block guarantees.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateSupposedTime.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, supposedTime)
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        _argIndex = 3
        _stmt.bindString(_argIndex, aid)
        // The write runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            // The transaction is ended before the statement is released, so the statement returns
            // to the shared slot only after the write has been committed or rolled back.
            __db.endTransaction()
            __preparedStmtOfUpdateSupposedTime.release(_stmt)
        }
    }

    /**
     * Same acquire, bind, transaction and release sequence as updateEntry, with aid as the only
     * argument.
     */
    public override fun deleteByAID(aid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByAID.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, aid)
        // Deleting several rows as one statement inside the transaction means either all matching
        // rows go or, on failure, none do.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByAID.release(_stmt)
        }
    }

    /**
     * Same pattern as deleteByAID, keyed on cid; a cid with no rows deletes nothing and returns
     * normally.
     */
    public override fun deleteByCid(cid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCID.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByCID.release(_stmt)
        }
    }

    /**
     * Inserts all the given alarms in one transaction, so a failure partway through rolls back the
     * ones already inserted. An empty vararg opens and commits a transaction with nothing written.
     */
    public override fun saveEntries(vararg retainerTasks: EorzeaAlarm): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The adapter runs its INSERT OR REPLACE once per element, binding each through bind
            // above.
            __insertionAdapterOfEorzeaAlarm.insert(retainerTasks)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the first row the cursor yields for the given aid, or null when there is none. The
     * query sets no ORDER BY, so when several rows share an aid, which one comes first is left to
     * SQLite.
     */
    public override fun findLatestEntry(aid: String): EorzeaAlarm? {
        val _sql: String = "SELECT * FROM t_eorzea_alarms WHERE aid = ?"
        // The pooled query object is sized for one argument, matching the single placeholder; it
        // goes back to the pool in the finally block.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, aid)
        __db.assertNotSuspendingTransaction()
        // The cursor is opened directly, not copied, and with no cancellation signal; it stays
        // open until the finally block closes it.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Each column is found by name, so reordering the table's columns does not matter
            // here, but a missing column throws before any row is read.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid: Int = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime: Int = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat: Int = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours: Int = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins: Int = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound: Int = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore: Int = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone: Int = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive: Int = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime: Int = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime: Int = getColumnIndexOrThrow(_cursor, "supposed_time")
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                _result = EorzeaAlarm()
                // id is the one field checked with isNull before reading, so a NULL id reaches the
                // object as null rather than as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null
                } else {
                    _result.id = _cursor.getInt(_cursorIndexOfId)
                }
                // The string columns are copied without a null check, unlike description, which
                // gets one below.
                _result.aid = _cursor.getString(_cursorIndexOfAid)
                _result.cid = _cursor.getString(_cursorIndexOfCid)
                _result.baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                val _tmp: Int = _cursor.getInt(_cursorIndexOfRepeat)
                _result.repeat = _tmp != 0
                _result.hours = _cursor.getInt(_cursorIndexOfHours)
                _result.mins = _cursor.getInt(_cursorIndexOfMins)
                // A NULL description becomes an empty string, not null, so callers never see a
                // null description from these reads.
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = ""
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription)
                }
                _result.sound = _cursor.getString(_cursorIndexOfSound)
                _result.minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                _result.category = _cursor.getInt(_cursorIndexOfCategory)
                _result.deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a stray
                // 2 would also give true.
                val _tmp_1: Int = _cursor.getInt(_cursorIndexOfActive)
                _result.active = _tmp_1 != 0
                _result.reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                _result.supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
            } else {
                // No matching row leaves the result null. Closing the cursor and releasing the
                // query still happen in the finally block.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the query is released, and both happen even when a
            // column lookup throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the active alarm for cid whose reserve_time comes soonest after timestamp, or null.
     */
    public override fun findEntry(timestamp: Long, cid: String): EorzeaAlarm? {
        // The comparison is strict. With timestamp 1000 and active rows reserved at 900, 1000,
        // 1500 and 2000, only 1500 and 2000 qualify, ORDER BY picks the smaller, and LIMIT 1
        // returns the row at 1500.
        val _sql: String =
                "SELECT * FROM t_eorzea_alarms WHERE cid = ? AND reserve_time > ? AND active = 1 ORDER BY reserve_time LIMIT 1"
        // Two placeholders, so the pooled query is sized for two arguments.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        _argIndex = 2
        // The timestamp goes to position 2 because reserve_time > ? is the second placeholder in
        // the SQL, after cid.
        _statement.bindLong(_argIndex, timestamp)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid: Int = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime: Int = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat: Int = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours: Int = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins: Int = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound: Int = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore: Int = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone: Int = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive: Int = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime: Int = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime: Int = getColumnIndexOrThrow(_cursor, "supposed_time")
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                _result = EorzeaAlarm()
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null
                } else {
                    _result.id = _cursor.getInt(_cursorIndexOfId)
                }
                _result.aid = _cursor.getString(_cursorIndexOfAid)
                _result.cid = _cursor.getString(_cursorIndexOfCid)
                _result.baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                val _tmp: Int = _cursor.getInt(_cursorIndexOfRepeat)
                _result.repeat = _tmp != 0
                _result.hours = _cursor.getInt(_cursorIndexOfHours)
                _result.mins = _cursor.getInt(_cursorIndexOfMins)
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = ""
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription)
                }
                _result.sound = _cursor.getString(_cursorIndexOfSound)
                _result.minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                _result.category = _cursor.getInt(_cursorIndexOfCategory)
                _result.deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                val _tmp_1: Int = _cursor.getInt(_cursorIndexOfActive)
                _result.active = _tmp_1 != 0
                _result.reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                _result.supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every active alarm for cid in whatever order SQLite yields them; rows with active =
     * 0 are left out.
     */
    public override fun getHistory(cid: String): ArrayList<EorzeaAlarm> {
        // No ORDER BY is given, so the list order is not fixed by this query.
        val _sql: String = "SELECT * FROM t_eorzea_alarms WHERE cid = ? AND active = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid: Int = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime: Int = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat: Int = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours: Int = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins: Int = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound: Int = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore: Int = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone: Int = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive: Int = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime: Int = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime: Int = getColumnIndexOrThrow(_cursor, "supposed_time")
            // The list is presized to the cursor's row count. An empty result returns an empty
            // list, never null.
            val _result: ArrayList<EorzeaAlarm> = ArrayList<EorzeaAlarm>(_cursor.getCount())
            // moveToNext starts before the first row, so the loop visits each row exactly once and
            // skips the body when there are none.
            while (_cursor.moveToNext()) {
                val _item: EorzeaAlarm
                _item = EorzeaAlarm()
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId)
                }
                _item.aid = _cursor.getString(_cursorIndexOfAid)
                _item.cid = _cursor.getString(_cursorIndexOfCid)
                _item.baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                val _tmp: Int = _cursor.getInt(_cursorIndexOfRepeat)
                _item.repeat = _tmp != 0
                _item.hours = _cursor.getInt(_cursorIndexOfHours)
                _item.mins = _cursor.getInt(_cursorIndexOfMins)
                // Each row gets its own new object, and a NULL description again becomes an empty
                // string.
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = ""
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription)
                }
                _item.sound = _cursor.getString(_cursorIndexOfSound)
                _item.minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                _item.category = _cursor.getInt(_cursorIndexOfCategory)
                _item.deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                val _tmp_1: Int = _cursor.getInt(_cursorIndexOfActive)
                _item.active = _tmp_1 != 0
                _item.reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                _item.supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Like getHistory, but keeps rows whatever their active flag, so the list size matches
     * countEntries for the same cid.
     */
    public override fun getEntriesByCid(cid: String): ArrayList<EorzeaAlarm> {
        // No ORDER BY, so the order of the returned rows is left to SQLite.
        val _sql: String = "SELECT * FROM t_eorzea_alarms WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid: Int = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime: Int = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat: Int = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours: Int = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins: Int = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound: Int = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore: Int = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone: Int = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive: Int = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime: Int = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime: Int = getColumnIndexOrThrow(_cursor, "supposed_time")
            // Presized like getHistory; a cid with no rows gives an empty list.
            val _result: ArrayList<EorzeaAlarm> = ArrayList<EorzeaAlarm>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: EorzeaAlarm
                _item = EorzeaAlarm()
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId)
                }
                _item.aid = _cursor.getString(_cursorIndexOfAid)
                _item.cid = _cursor.getString(_cursorIndexOfCid)
                _item.baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                val _tmp: Int = _cursor.getInt(_cursorIndexOfRepeat)
                _item.repeat = _tmp != 0
                _item.hours = _cursor.getInt(_cursorIndexOfHours)
                _item.mins = _cursor.getInt(_cursorIndexOfMins)
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = ""
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription)
                }
                _item.sound = _cursor.getString(_cursorIndexOfSound)
                _item.minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                _item.category = _cursor.getInt(_cursorIndexOfCategory)
                _item.deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                val _tmp_1: Int = _cursor.getInt(_cursorIndexOfActive)
                _item.active = _tmp_1 != 0
                _item.reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                _item.supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up a single row by id and returns null when no row has that id.
     */
    public override fun findEntryById(id: Int): EorzeaAlarm? {
        val _sql: String = "SELECT * FROM t_eorzea_alarms WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The Int id is widened to Long to bind, so every Int value is accepted unchanged.
        _statement.bindLong(_argIndex, id.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid: Int = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime: Int = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat: Int = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours: Int = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins: Int = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound: Int = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore: Int = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone: Int = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive: Int = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime: Int = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime: Int = getColumnIndexOrThrow(_cursor, "supposed_time")
            // Only the first row is mapped; the cursor is not checked for a second row.
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                _result = EorzeaAlarm()
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null
                } else {
                    _result.id = _cursor.getInt(_cursorIndexOfId)
                }
                _result.aid = _cursor.getString(_cursorIndexOfAid)
                _result.cid = _cursor.getString(_cursorIndexOfCid)
                _result.baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                val _tmp: Int = _cursor.getInt(_cursorIndexOfRepeat)
                _result.repeat = _tmp != 0
                _result.hours = _cursor.getInt(_cursorIndexOfHours)
                _result.mins = _cursor.getInt(_cursorIndexOfMins)
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = ""
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription)
                }
                _result.sound = _cursor.getString(_cursorIndexOfSound)
                _result.minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                _result.category = _cursor.getInt(_cursorIndexOfCategory)
                _result.deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                val _tmp_1: Int = _cursor.getInt(_cursorIndexOfActive)
                _result.active = _tmp_1 != 0
                _result.reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                _result.supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns how many rows have the given cid, active or not.
     */
    public override fun countEntries(cid: String): Int {
        // COUNT(*) always produces one row, so a cid with no rows still returns 0 through the
        // first branch.
        val _sql: String = "SELECT COUNT(*) FROM t_eorzea_alarms WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: Int
            // The count is the single column at index 0, so it is read by position rather than by
            // name.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                // This branch runs only if the cursor comes back with no rows at all; it falls
                // back to 0 instead of throwing.
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
