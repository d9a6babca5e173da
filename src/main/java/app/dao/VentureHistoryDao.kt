/*
 * Reads and writes rows of t_retainer_venture_history through Room; each row holds retainer_id,
 * cid, class_job, task_id and requested_at. Writes go through an insertion adapter, a deletion
 * adapter or one of two shared prepared DELETE statements. Each write runs inside a transaction
 * that commits only after setTransactionSuccessful. Reads acquire a pooled RoomSQLiteQuery, bind
 * three strings, walk the cursor, then close the cursor and release the query in finally. Every
 * method except removeOne calls assertNotMainThread before touching the database, so callers must
 * run them off the main thread.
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

import app.dto.RetainerVentureHistoryDto

/**
 * Implements QuestCompletionDao over one RoomDatabase. The adapters and prepared statements below
 * are built once per instance and reused by its methods.
 */
class MyVentureHistoryDao(val __db: RoomDatabase) : QuestCompletionDao {

    /**
     * Writes whole rows with INSERT OR REPLACE and is used by upsert.
     */
    val __insertionAdapterOfRetainerVentureHistoryDto =
        VentureHistoryInserter(__db)

    /**
     * Deletes rows matched on retainer_id, cid, class_job and task_id and is used by insertOne.
     */
    val __deletionAdapterOfRetainerVentureHistoryDto =
        VentureHistoryDeleter(__db)

    /**
     * Removes a cid and retainer pair's rows whose class_job differs from the one given, so only
     * that class_job's history remains for the pair; rows with a NULL class_job are not matched,
     * since != against NULL is never true in SQL.
     */
    val __preparedStmtOfDeleteMatching: SharedSQLiteStatement =
        object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                return "DELETE FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job != ?"
            }
        }

    /**
     * Removes every history row for a cid, whatever its retainer or class_job.
     */
    val __preparedStmtOfDeleteByCid: SharedSQLiteStatement =
        object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                return "DELETE FROM t_retainer_venture_history WHERE cid = ?"
            }
        }

    /**
     * If insert throws, endTransaction runs without the success flag and the write is rolled back.
     */
    override fun upsert(entry: RetainerVentureHistoryDto) {
        __db.assertNotMainThread()
        __db.beginTransaction()
        try {
            __insertionAdapterOfRetainerVentureHistoryDto.insert(entry)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    // 按实体删除单条记录
    override fun insertOne(entry: RetainerVentureHistoryDto) {
        __db.assertNotMainThread()
        __db.beginTransaction()
        try {
            // The adapter's statement is bound with the entry's key columns and executed, and the
            // inner finally hands it back even when execution throws, before the transaction ends.
            val _stmt = __deletionAdapterOfRetainerVentureHistoryDto.acquire()
            try {
                __deletionAdapterOfRetainerVentureHistoryDto.bind(_stmt, entry)
                _stmt.executeUpdateDelete()
            } finally {
                __deletionAdapterOfRetainerVentureHistoryDto.release(_stmt)
            }
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Counts rows matching all three values exactly; the bind order puts cid at index 1 and
     * retainerId at 2, following the WHERE clause rather than the parameter list.
     */
    override fun countMatching(retainerId: String, cid: String, classJob: String): Int {
        // The 3 tells Room's query pool how many bind arguments this query holds.
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ?", 3)
        if (cid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, cid)
        }
        if (retainerId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, retainerId)
        }
        if (classJob == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, classJob)
        }
        __db.assertNotMainThread()
        var _result: Int
        // false asks Room not to copy the cursor into memory, and null means no cancellation
        // signal.
        val _cursor = query(__db, statement, false, null)
        try {
            // COUNT(*) yields one row even when nothing matches, so a miss gives 0 here; the else
            // branch covers a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
                val int: Int = _cursor.getInt(0)
                _result = int
            } else {
                _result = 0
            }
            return _result
        } finally {
            // Closing the cursor comes first, and release then returns the query object to Room's
            // shared pool.
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Runs the interface's default removeOne inside a transaction, so whatever it writes commits
     * together or rolls back if it throws.
     */
    override fun removeOne(entry: RetainerVentureHistoryDto) {
        __db.beginTransaction()
        try {
            super.removeOne(entry) // 在事务中调用接口的默认实现
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * The shared statement is acquired and bound before the transaction opens, and it is released
     * only after endTransaction in the same finally.
     */
    override fun deleteMatching(retainerId: String, cid: String, classJob: String) {
        __db.assertNotMainThread()
        val _stmt = __preparedStmtOfDeleteMatching.acquire()
        if (cid == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, cid)
        }
        if (retainerId == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindString(2, retainerId)
        }
        if (classJob == null) {
            _stmt.bindNull(3)
        } else {
            _stmt.bindString(3, classJob)
        }
        __db.beginTransaction()
        try {
            // For cid C, retainer R and classJob MIN, rows (C,R,BTN) and (C,R,FSH) are deleted,
            // while (C,R,MIN) and rows of other retainers stay.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteMatching.release(_stmt)
        }
    }

    /**
     * Returns at most one row: ascending requested_at with LIMIT 1 picks the earliest request for
     * the triple, and the list is empty when none match.
     */
    override fun findMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at LIMIT 1", 3)
        if (cid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, cid)
        }
        if (retainerId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, retainerId)
        }
        if (classJob == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, classJob)
        }
        __db.assertNotMainThread()
        val _cursor = query(__db, statement, false, null)
        try {
            // Column indexes are looked up by name once, before the loop, and
            // getColumnIndexOrThrow throws if the result lacks a column.
            val _cursorIndexOfRetainerId = getColumnIndexOrThrow(_cursor, "retainer_id")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfClassJob = getColumnIndexOrThrow(_cursor, "class_job")
            val _cursorIndexOfTaskId = getColumnIndexOrThrow(_cursor, "task_id")
            val _cursorIndexOfRequestedAt = getColumnIndexOrThrow(_cursor, "requested_at")
            // getCount sizes the list up front; with LIMIT 1 that size is 0 or 1.
            val _result = ArrayList<RetainerVentureHistoryDto>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // Each row fills a fresh DTO through its setters, reading task_id as Int and
                // requested_at as Long.
                val _item = RetainerVentureHistoryDto()
                _item.retainerId = _cursor.getString(_cursorIndexOfRetainerId)
                _item.cid = _cursor.getString(_cursorIndexOfCid)
                _item.classJob = _cursor.getString(_cursorIndexOfClassJob)
                _item.taskId = _cursor.getInt(_cursorIndexOfTaskId)
                _item.requestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Returns up to the 20 newest rows for the triple, newest first; with 25 matches, the 5 oldest
     * are left out.
     */
    override fun listMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at DESC LIMIT 20", 3)
        statement.bindString(1, cid)
        statement.bindString(2, retainerId)
        statement.bindString(3, classJob)
        __db.assertNotMainThread()
        val _cursor = query(__db, statement, false, null)
        try {
            val _cursorIndexOfRetainerId = getColumnIndexOrThrow(_cursor, "retainer_id")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfClassJob = getColumnIndexOrThrow(_cursor, "class_job")
            val _cursorIndexOfTaskId = getColumnIndexOrThrow(_cursor, "task_id")
            val _cursorIndexOfRequestedAt = getColumnIndexOrThrow(_cursor, "requested_at")
            val _result = ArrayList<RetainerVentureHistoryDto>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item = RetainerVentureHistoryDto()
                _item.retainerId = _cursor.getString(_cursorIndexOfRetainerId)
                _item.cid = _cursor.getString(_cursorIndexOfCid)
                _item.classJob = _cursor.getString(_cursorIndexOfClassJob)
                _item.taskId = _cursor.getInt(_cursorIndexOfTaskId)
                _item.requestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Deletes all rows for the cid in one transaction, and the shared statement is released after
     * the transaction ends.
     */
    override fun deleteByCid(cid: String) {
        __db.assertNotMainThread()
        val _stmt = __preparedStmtOfDeleteByCid.acquire()
        _stmt.bindString(1, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByCid.release(_stmt)
        }
    }

    // 以 INSERT OR REPLACE 写入记录
    class VentureHistoryInserter(db: RoomDatabase) : EntityInsertionAdapter<RetainerVentureHistoryDto>(db) {
        /**
         * INSERT OR REPLACE removes any existing row that conflicts on a unique or primary key
         * before inserting, so saving an entry with an existing key overwrites that row.
         */
        override fun createQuery(): String = "INSERT OR REPLACE INTO `t_retainer_venture_history` (`retainer_id`,`cid`,`class_job`,`task_id`,`requested_at`) VALUES (?,?,?,?,?)"

        /**
         * Bind positions follow the column list in createQuery: 1 retainer_id, 2 cid, 3 class_job,
         * 4 task_id, 5 requested_at, and null strings bind as SQL NULL.
         */
        override fun bind(statement: SupportSQLiteStatement, value: RetainerVentureHistoryDto) {
            if (value.retainerId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, value.retainerId)
            }
            if (value.cid == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.cid)
            }
            if (value.classJob == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, value.classJob)
            }
            // taskId is widened from Int to Long because the statement binds integers only through
            // bindLong.
            statement.bindLong(4, value.taskId.toLong())
            statement.bindLong(5, value.requestedAt)
        }
    }

    // 按 retainer_id、cid、class_job、task_id 删除记录
    class VentureHistoryDeleter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<RetainerVentureHistoryDto>(db) {
        /**
         * requested_at is not part of the match, so every row sharing these four values is removed
         * regardless of its timestamp.
         */
        override fun createQuery(): String = "DELETE FROM `t_retainer_venture_history` WHERE `retainer_id` = ? AND `cid` = ? AND `class_job` = ? AND `task_id` = ?"

        /**
         * Binds only four placeholders, in the WHERE clause's order, and ignores the entry's
         * requestedAt.
         */
        public override fun bind(statement: SupportSQLiteStatement, value: RetainerVentureHistoryDto) {
            if (value.retainerId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, value.retainerId)
            }
            if (value.cid == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.cid)
            }
            if (value.classJob == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, value.classJob)
            }
            // task_id goes to placeholder 4 as a long, the last value this DELETE needs.
            statement.bindLong(4, value.taskId.toLong())
        }
    }
}
