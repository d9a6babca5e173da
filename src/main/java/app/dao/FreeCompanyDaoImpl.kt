/*
 * Stores and reads FcDetailDto rows in the t_fc_details table through Room, with ten text columns
 * per row. Statement holders are built once in init and reused by the write methods; the read
 * methods build a fresh RoomSQLiteQuery on each call. Each read binds its arguments, opens a
 * cursor and copies every column of a row into a new FcDetailDto. Each write binds its arguments
 * and runs either the batch insert adapter or a delete statement. Every method first asserts it is
 * not inside a suspending transaction and runs its work in its own transaction on __db.
 */
package app.dao

import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.FcDetailDto

/**
 * Implements TaskDao over the given RoomDatabase. Every statement holder below is created from
 * this same __db, so all reads and writes share its connection and transaction state.
 */
class FreeCompanyDaoImpl(
    val __db: RoomDatabase
) : TaskDao {
    /**
     * Typed as Any, but bind() casts each entity to FcDetailDto. Passing anything else into
     * insert() throws ClassCastException while rows are being written.
     */
    val __insertAdapterOfFcDetailDto: EntityInsertionAdapter<Any>
    /**
     * Reused by updateTask(), which runs its delete on rows matching both fcid and my_cid.
     */
    val __preparedStmtOfDeleteByFcidAndMyCID: SharedSQLiteStatement

    // Created alongside the other statements but never used by this DAO
    private val __preparedStmtOfDeleteByRid: SharedSQLiteStatement

    /**
     * Reused by deleteTasks() to remove every row that belongs to one my_cid.
     */
    val __preparedStmtOfDeleteByMyCID: SharedSQLiteStatement
    /**
     * Builds all four holders once per DAO instance, so the same statement objects are reused by
     * later calls instead of being rebuilt each time.
     */
    init {
        this.__insertAdapterOfFcDetailDto = object : EntityInsertionAdapter<Any>(__db) {
            override fun createQuery(): String {
                // OR REPLACE makes a row that collides with an existing one on a unique constraint
                // replace it instead of aborting the batch. The ten placeholders are bound by
                // position, so this column list and the bind indexes in bind() must stay in the same
                // order.
                return "INSERT OR REPLACE INTO `t_fc_details` (`fcid`,`rid`,`my_cid`,`name`,`chat_room_operate_status`,`master_cid`,`lodestone_path`,`crest_base_path`,`crest_frame_path`,`crest_symbol_path`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            }

            // Binds a nullable field to bindNull and a present field to bindString at its fixed
            // index. For example, an item with fcid "a" and a null rid binds index 1 to "a" and
            // index 2 to NULL.
            override fun bind(statement: SupportSQLiteStatement, entity: Any) {
                // Every entity handed to this adapter must be an FcDetailDto, or the cast throws.
                val item = entity as FcDetailDto
                if (item.fcid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, item.fcid)
                }
                if (item.rid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, item.rid)
                }
                if (item.myCID == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, item.myCID)
                }
                if (item.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, item.name)
                }
                if (item.chatRoomOperateStatus == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, item.chatRoomOperateStatus)
                }
                if (item.masterCID == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, item.masterCID)
                }
                if (item.lodestonePath == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, item.lodestonePath)
                }
                if (item.crestBasePath == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, item.crestBasePath)
                }
                if (item.crestFramePath == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, item.crestFramePath)
                }
                if (item.crestSymbolPath == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, item.crestSymbolPath)
                }
            }
        }
        // Two placeholders: fcid is bound first, then my_cid.
        this.__preparedStmtOfDeleteByFcidAndMyCID = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE fcid = ? AND my_cid = ?"
                return _query
            }
        }
        // Same shape as the holder above, but it matches on rid instead of fcid.
        this.__preparedStmtOfDeleteByRid = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE rid = ? AND my_cid = ?"
                return _query
            }
        }
        // One placeholder: my_cid only.
        this.__preparedStmtOfDeleteByMyCID = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE my_cid = ?"
                return _query
            }
        }
    }

    /**
     * Looks up a single row by rid and myCID. It returns that row as a new FcDetailDto, or null
     * when nothing matches.
     */
    override fun findTask(rid: String?, myCID: String): FcDetailDto? {
        // The argument count 2 must equal the number of ? placeholders. Both indexes are bound
        // below before the query runs.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE rid = ? AND my_cid = ?", 2)
        var _argIndex: Int = 1
        // rid may be null; in that case it is bound as SQL NULL rather than as a string.
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindString(_argIndex, myCID)
        // The same order holds in every method: assertNotSuspendingTransaction() and
        // beginTransaction() before the work, setTransactionSuccessful() only after it succeeds,
        // and endTransaction() in a finally block. An exception thrown anywhere in between skips
        // setTransactionSuccessful() but still reaches endTransaction().
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false)
            try {
                // Each column index is resolved once, before any row is read. A missing column
                // throws here, so no partial object is ever built.
                val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
                val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
                val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
                val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
                val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
                val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
                // Declared without a value so that each branch below must assign it exactly once.
                val _result: FcDetailDto?
                if (_cursor.moveToFirst()) {
                    // Only the first row is read. Any further rows that match the filter are
                    // ignored.
                    _result = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _result.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _result.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _result.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _result.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _result.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _result.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _result.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _result.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _result.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _result.crestSymbolPath = _tmpCrestSymbolPath
                } else {
                    // An empty result set gives null, and the transaction is still marked
                    // successful below.
                    _result = null
                }
                // Marked successful only after the result is fully built. If a getString call
                // throws, the outer finally ends the transaction without this mark.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor and statement are released in this inner finally, which runs before
                // the outer finally calls __db.endTransaction().
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes every row whose my_cid equals myCID. If no rows match, the delete simply affects
     * zero rows and nothing is thrown.
     */
    override fun deleteTasks(myCID: String) {
        __db.assertNotSuspendingTransaction()
        // The statement is taken from the holder before beginTransaction() and handed back through
        // release(_stmt) in the finally block after endTransaction(), so it is returned even when
        // the delete throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByMyCID.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, myCID)
        __db.beginTransaction()
        try {
            // The count of deleted rows returned here is not used.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Hands the statement back after endTransaction() so the holder can give it out again
            // on a later call.
            __preparedStmtOfDeleteByMyCID.release(_stmt)
        }
    }

    /**
     * An empty list writes nothing but still goes through the same transaction sequence.
     */
    override fun insertTasks(tasks: List<FcDetailDto>) {
        // Asserted before the transaction opens, so a call made from within a suspending
        // transaction fails before any row is written.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Binds and executes each list item in turn through bind(). Because of OR REPLACE, an
            // item whose key collides with an existing row overwrites it rather than failing.
            __insertAdapterOfFcDetailDto.insert(tasks)
            // Reached only after insert() has processed every item. If any item fails,
            // setTransactionSuccessful() is skipped while endTransaction() still runs.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns every row for myCID as fully populated FcDetailDto objects, not bare ids. If no row
     * matches, the list is empty but never null.
     */
    override fun getTaskIds(myCID: String): ArrayList<FcDetailDto> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE my_cid = ?", 1)
        var _argIndex: Int = 1
        // myCID is non-null, so it is always bound as a string.
        _statement.bindString(_argIndex, myCID)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false)
            try {
                val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
                val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
                val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
                val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
                val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
                val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
                // The list is pre-sized to the row count; for example, three matching rows give an
                // initial capacity of 3.
                val _result: ArrayList<FcDetailDto> = ArrayList<FcDetailDto>(_cursor.getCount())
                // The cursor starts before the first row, so moveToNext() visits each row exactly
                // once and returns false on an empty result.
                while (_cursor.moveToNext()) {
                    // Although declared nullable, it is always assigned a new object on the next
                    // line.
                    val _item: FcDetailDto?
                    _item = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _item.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _item.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _item.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _item.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _item.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _item.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _item.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _item.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _item.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _item.crestSymbolPath = _tmpCrestSymbolPath
                    // Rows are appended in cursor order. The query has no ORDER BY, so that order
                    // is whatever the database returns.
                    _result.add(_item)
                }
                // Reached only after every row has been copied. An exception during the loop
                // leaves the transaction unmarked, and the outer finally still ends it.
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
     * Deletes the rows that match both fcid and myCID. It does not modify any column of the
     * remaining rows.
     */
    override fun updateTask(fcid: String, myCID: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByFcidAndMyCID.acquire()
        var _argIndex: Int = 1
        // fcid goes to index 1 and myCID to index 2, matching the placeholder order in the
        // holder's query.
        _stmt.bindString(_argIndex, fcid)
        _argIndex = 2
        _stmt.bindString(_argIndex, myCID)
        __db.beginTransaction()
        try {
            // Matching rows are removed inside the transaction. If none match, no row changes.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Released in the same finally block as endTransaction(), so the statement is returned
            // even if the delete throws.
            __preparedStmtOfDeleteByFcidAndMyCID.release(_stmt)
        }
    }

    /**
     * Same flow as findTask(), but it filters on fcid and myCID, and both arguments are non-null
     * strings.
     */
    override fun getTaskByKey(fcid: String, myCID: String): FcDetailDto? {
        // Two placeholders, so two arguments are acquired; fcid binds to index 1 and myCID to
        // index 2.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE fcid = ? AND my_cid = ?", 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, fcid)
        _argIndex = 2
        _statement.bindString(_argIndex, myCID)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false)
            try {
                // As in the other reads, every column index is resolved before moveToFirst(), so a
                // schema mismatch fails early.
                val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
                val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
                val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
                val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
                val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
                val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
                val _result: FcDetailDto?
                if (_cursor.moveToFirst()) {
                    _result = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _result.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _result.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _result.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _result.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _result.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _result.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _result.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _result.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _result.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _result.crestSymbolPath = _tmpCrestSymbolPath
                } else {
                    _result = null
                }
                // Set only after _result is assigned, whether it is an object or null.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                // Returns the query to Room once the cursor is closed, and before the outer
                // finally ends the transaction.
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }
}
