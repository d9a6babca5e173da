/*
 * Reads and writes the t_firestorechat_members table, whose rows hold the strings rid,
 * relation_id, my_cid and cid, through Room's low-level API. The constructor builds one
 * insert-or-replace adapter and four shared delete statements once, and each public method then
 * reuses them. Each public method binds its arguments and runs its work inside its own database
 * transaction, so a failure rolls back everything that call did. Delete methods acquire a shared
 * statement, execute it, and release it in a finally block after the transaction ends. The single
 * read builds FirestoreChatMemberDto objects from a cursor, also inside a transaction.
 */
package app.dao

import androidx.room.EntityDeletionOrUpdateAdapter

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor
import app.dto.FirestoreChatMemberDto
class FirestoreChatMemberDaoImpl(
    private val __db: RoomDatabase
) : SatisfactionStore {
    private val __insertAdapterOfFirestoreChatMemberDto: EntityInsertionAdapter<FirestoreChatMemberDto>

    /**
     * Each shared statement is compiled once and reused. Every acquire below is paired with a
     * release in a finally block, so the cached statement can be handed out again on the next
     * call.
     */
    private val __preparedStmtOfDeleteByRidAndMyCid: SharedSQLiteStatement

    private val __preparedStmtOfDeleteByRidAndCidAndMyCid: SharedSQLiteStatement

    private val __preparedStmtOfDeleteByMyCid: SharedSQLiteStatement

    private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
    init {
        this.__insertAdapterOfFirestoreChatMemberDto = object : EntityInsertionAdapter<FirestoreChatMemberDto>(__db) {
            // With INSERT OR REPLACE, a row that collides with an existing unique key is
            // overwritten instead of making the batch fail.
            public override fun createQuery(): String = "INSERT OR REPLACE INTO `t_firestorechat_members` (`rid`,`relation_id`,`my_cid`,`cid`) VALUES (?,?,?,?)"

            // Placeholder numbers must match the column order in createQuery. A null field binds
            // SQL NULL rather than throwing.
            public override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatMemberDto) {
                if (entity.rid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.rid!!)
                }
                if (entity.relationID == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.relationID!!)
                }
                if (entity.myCID == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.myCID!!)
                }
                if (entity.cid == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.cid!!)
                }
            }
        }
        // Deletion adapter is created but not kept
        object : EntityDeletionOrUpdateAdapter<FirestoreChatMemberDto>(__db) {
            public override fun createQuery(): String = "DELETE FROM `t_firestorechat_members` WHERE `my_cid` = ? AND `rid` = ? AND `cid` = ?"

            public override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatMemberDto) {
                if (entity.myCID == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.myCID!!)
                }
                if (entity.rid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.rid!!)
                }
                if (entity.cid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.cid!!)
                }
            }
        }
        this.__preparedStmtOfDeleteByRidAndMyCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByRidAndCidAndMyCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND cid = ? AND my_cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByMyCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_members WHERE my_cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_members"
                return _query
            }
        }
    }

    /**
     * Runs the whole batch in one transaction. If any item fails, endTransaction runs without
     * setTransactionSuccessful and none of the items are kept.
     */
    public override fun insertAll(items: List<FirestoreChatMemberDto>) {
        // Fails fast if a coroutine-based transaction is active on this thread, because this
        // blocking transaction must not run inside it.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfFirestoreChatMemberDto.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes every row whose rid and my_cid both match. A null rid is bound as SQL NULL, and
     * because `rid = NULL` is never true, such a call deletes nothing.
     */
    public override fun updateWarning(rid: String?, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRidAndMyCid.acquire()
        var _argIndex: Int = 1
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, myCid)
        // Arguments are bound before the transaction starts. The statement is released after
        // endTransaction in the same finally, so it is returned even when the delete throws.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByRidAndMyCid.release(_stmt)
        }
    }

    /**
     * Deletes rows matching all three of rid, cid and my_cid. Binding follows the SQL order, not
     * the parameter order: a call with ("c1", "r1", "m1") binds r1, then c1, then m1.
     */
    public override fun updateMaintenance(
        cid: String,
        rid: String,
        myCid: String
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRidAndCidAndMyCid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, rid)
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        _argIndex = 3
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByRidAndCidAndMyCid.release(_stmt)
        }
    }

    /**
     * Removes every row for the given my_cid, whatever its rid or cid.
     */
    public override fun deleteByCid(myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByMyCid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByMyCid.release(_stmt)
        }
    }

    /**
     * Clears the whole table with one statement in one transaction.
     */
    public override fun deleteAll() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /**
     * Returns the rows for one rid and my_cid as new DTOs. No match gives an empty list, and a
     * null rid always gives an empty list because `rid = NULL` matches nothing.
     */
    public override fun queryList(rid: String?, myCid: String): ArrayList<FirestoreChatMemberDto> {
        val _sql: String = "SELECT * FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
        // Pooled query sized for two arguments; it is released in the inner finally.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                // Column indexes are resolved by name once, before the loop, so the column order
                // of SELECT * does not matter. A missing column throws IllegalArgumentException.
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfRelationId: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMyCid: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                // Presized to the row count so the list does not grow while it is filled.
                val _result: ArrayList<FirestoreChatMemberDto> = ArrayList<FirestoreChatMemberDto>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: FirestoreChatMemberDto
                    _item = FirestoreChatMemberDto()
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    // The !! turns a NULL column into a NullPointerException. A row with NULL in
                    // any of the four columns aborts the whole read, and the transaction ends
                    // unmarked.
                    _item.rid = _tmpRid!!
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationId)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationId)
                    }
                    _item.relationID = _tmpRelationID!!
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCid)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCid)
                    }
                    _item.myCID = _tmpMyCID!!
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _item.cid = _tmpCid!!
                    _result.add(_item)
                }
                // Marked successful before returning. The inner finally closes the cursor and
                // releases the query first, then the outer finally ends the transaction.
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
}
