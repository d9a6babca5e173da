/*
 * Keeps per-room local values, an unread count and three timestamp columns for each pair of room
 * id and my_cid, in a Room table behind MessageDao. The init block prepares one insert-or-replace
 * adapter and six shared SQL statements once. Every public method then binds its arguments, runs
 * inside its own transaction and releases the statement or query it acquired. Reads map the first
 * matching row onto a new ChatRoomLocalDto. Writes replace whole rows, set a single timestamp
 * column, or delete by room and cid, by cid alone, or everything.
 */
package app.dao

import androidx.room.util.query
import androidx.room.util.getColumnIndex

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.ChatRoomLocalDto

class RoomLocalValuesDao(private val __db: RoomDatabase) : MessageDao {
  /**
   * Writes whole ChatRoomLocalDto rows; only insertAll uses it.
   */
  private val __insertAdapterOfChatRoomLocalDto: EntityInsertionAdapter<ChatRoomLocalDto>

  /**
   * Shared UPDATE of last_created_at_ns, acquired by replaceRecord.
   */
  private val __preparedStmtOfUpdateLastCreatedAt: SharedSQLiteStatement

  /**
   * Shared UPDATE of last_reaction_at_ns, acquired by insertRecord.
   */
  private val __preparedStmtOfUpdateLastReactionAt: SharedSQLiteStatement

  /**
   * Shared UPDATE of last_updated_at_ns, acquired by updateRecord.
   */
  private val __preparedStmtOfUpdateLastUpdatedAt: SharedSQLiteStatement

  /**
   * Shared DELETE by rid and my_cid, acquired by updateMessage.
   */
  private val __preparedStmtOfDeleteByRoomAndCid: SharedSQLiteStatement

  /**
   * Shared DELETE by my_cid alone, acquired by deleteMessage.
   */
  private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  /**
   * Shared DELETE with no condition, acquired by clear.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__insertAdapterOfChatRoomLocalDto = object : EntityInsertionAdapter<ChatRoomLocalDto>(__db) {
      // With INSERT OR REPLACE, a row that clashes with an existing one on the table's key or a
      // unique constraint replaces it instead of failing. Inserting the same room twice therefore
      // leaves the later values.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `t_firestorechat_room_local_values` (`rid`,`relation_id`,`my_cid`,`unread_count`,`last_created_at_ns`,`last_reaction_at_ns`,`last_updated_at_ns`) VALUES (?,?,?,?,?,?,?)"

      // Positions 1 to 7 follow the column list in createQuery, with roomId going to rid.
      // Reordering either side without the other silently writes values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ChatRoomLocalDto) {
        statement.bindString(1, entity.roomId)
        statement.bindString(2, entity.relationId)
        statement.bindString(3, entity.myCid)
        // unreadCount is an Int widened for bindLong; findMessage reads it back with getInt.
        statement.bindLong(4, entity.unreadCount.toLong())
        statement.bindLong(5, entity.lastCreatedAtNs)
        statement.bindLong(6, entity.lastReactionAtNs)
        statement.bindLong(7, entity.lastUpdatedAtNs)
      }
    }
    // Created but not stored; no method deletes by entity.
    object : EntityDeletionOrUpdateAdapter<ChatRoomLocalDto>(__db) {
      override fun createQuery(): String = "DELETE FROM `t_firestorechat_room_local_values` WHERE `my_cid` = ? AND `rid` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ChatRoomLocalDto) {
        statement.bindString(1, entity.myCid)
        statement.bindString(2, entity.roomId)
      }
    }
    // The WHERE needs both rid and my_cid to match. When no row matches, the UPDATE changes
    // nothing and inserts nothing.
    this.__preparedStmtOfUpdateLastCreatedAt = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_firestorechat_room_local_values SET last_created_at_ns = ? WHERE rid = ? AND my_cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateLastReactionAt = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_firestorechat_room_local_values SET last_reaction_at_ns = ? WHERE rid = ? AND my_cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateLastUpdatedAt = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_firestorechat_room_local_values SET last_updated_at_ns = ? WHERE rid = ? AND my_cid = ?"
        return _query
      }
    }
    // Removes only the row matching both keys; rid is bound first, then my_cid.
    this.__preparedStmtOfDeleteByRoomAndCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_firestorechat_room_local_values WHERE rid = ? AND my_cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_firestorechat_room_local_values WHERE my_cid = ?"
        return _query
      }
    }
    // Has no WHERE and no placeholder, so running it removes every row of the table.
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_firestorechat_room_local_values"
        return _query
      }
    }
  }

  /**
   * Writes the whole list in one transaction, so if any row fails the rest are rolled back too. An
   * empty list just commits an empty transaction.
   */
  public override fun insertAll(`data`: List<ChatRoomLocalDto>): Unit {
    // Room throws here when this thread carries a suspending transaction's context without being
    // inside that transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfChatRoomLocalDto.insert(`data`)
      // Marks the commit. If insert throws, this line is skipped and endTransaction rolls the
      // writes back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up the row for one room and cid. A null rId is bound as SQL NULL, and rid = NULL is
   * never true, so findMessage(null, "c1") returns null even when rows for "c1" exist.
   */
  public override fun findMessage(rId: String?, myCID: String): ChatRoomLocalDto? {
    val _sql: String = "SELECT * FROM t_firestorechat_room_local_values WHERE rid = ? AND my_cid = ? LIMIT 1"
    // Takes a pooled query sized for two arguments; the inner finally hands it back with release.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    if (rId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, rId)
    }
    _argIndex = 2
    _statement.bindString(_argIndex, myCID)
    __db.assertNotSuspendingTransaction()
    // The read runs inside a transaction just like the writes and is committed after the row is
    // mapped.
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        // Column indexes are looked up by name once, before the row is read.
        val _cursorIndexOfRoomId: Int = getColumnIndex(_cursor, "rid")
        val _cursorIndexOfRelationId: Int = getColumnIndex(_cursor, "relation_id")
        val _cursorIndexOfMyCid: Int = getColumnIndex(_cursor, "my_cid")
        val _cursorIndexOfUnreadCount: Int = getColumnIndex(_cursor, "unread_count")
        val _cursorIndexOfLastCreatedAtNs: Int = getColumnIndex(_cursor, "last_created_at_ns")
        val _cursorIndexOfLastReactionAtNs: Int = getColumnIndex(_cursor, "last_reaction_at_ns")
        val _cursorIndexOfLastUpdatedAtNs: Int = getColumnIndex(_cursor, "last_updated_at_ns")
        val _result: ChatRoomLocalDto?
        if (_cursor.moveToFirst()) {
          val _tmpRelationId: ChatRoomLocalDto
          // A fresh DTO is filled field by field from the cursor. With LIMIT 1 and moveToFirst,
          // only the first match is ever used.
          _tmpRelationId = ChatRoomLocalDto()
          _tmpRelationId.roomId = _cursor.getString(_cursorIndexOfRoomId)
          _tmpRelationId.relationId = _cursor.getString(_cursorIndexOfRelationId)
          _tmpRelationId.myCid = _cursor.getString(_cursorIndexOfMyCid)
          _tmpRelationId.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount)
          _tmpRelationId.lastCreatedAtNs = _cursor.getLong(_cursorIndexOfLastCreatedAtNs)
          _tmpRelationId.lastReactionAtNs = _cursor.getLong(_cursorIndexOfLastReactionAtNs)
          _tmpRelationId.lastUpdatedAtNs = _cursor.getLong(_cursorIndexOfLastUpdatedAtNs)
          _result = _tmpRelationId
        } else {
          _result = null
        }
        // The commit comes before the return. The finally blocks then close the cursor, release
        // the query and end the transaction, in that order.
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
   * Sets last_created_at_ns to count on the row for rId and myCID. For example, replaceRecord(5,
   * "r1", "c1") changes only that column of that row and leaves an absent row absent.
   */
  public override fun replaceRecord(count: Long, rId: String, myCID: String): Unit {
    __db.assertNotSuspendingTransaction()
    // The shared statement is acquired before the transaction starts. It is released in the
    // finally only after the transaction ends, so it goes back even when the update throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLastCreatedAt.acquire()
    var _argIndex: Int = 1
    // Argument positions match the UPDATE: 1 is the new value, 2 is rid and 3 is my_cid.
    _stmt.bindLong(_argIndex, count)
    _argIndex = 2
    _stmt.bindString(_argIndex, rId)
    _argIndex = 3
    _stmt.bindString(_argIndex, myCID)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateLastCreatedAt.release(_stmt)
    }
  }

  /**
   * Updates last_reaction_at_ns of an existing row for rId and myCID. It inserts nothing, so a
   * missing row stays missing.
   */
  public override fun insertRecord(millis: Long, rId: String, myCID: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLastReactionAt.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, millis)
    _argIndex = 2
    _stmt.bindString(_argIndex, rId)
    _argIndex = 3
    _stmt.bindString(_argIndex, myCID)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateLastReactionAt.release(_stmt)
    }
  }

  /**
   * Sets last_updated_at_ns on the row for rId and myCID, with the same acquire, bind, transaction
   * and release steps as replaceRecord.
   */
  public override fun updateRecord(millis: Long, rId: String, myCID: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLastUpdatedAt.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, millis)
    _argIndex = 2
    _stmt.bindString(_argIndex, rId)
    _argIndex = 3
    _stmt.bindString(_argIndex, myCID)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateLastUpdatedAt.release(_stmt)
    }
  }

  /**
   * Removes every row of myCID across all rooms, with one statement in one transaction.
   */
  public override fun deleteMessage(myCID: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
    val _argIndex: Int = 1
    _stmt.bindString(_argIndex, myCID)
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
   * Deletes the single row for rId and myCID rather than updating it. A null rId binds NULL, which
   * matches no row, so nothing is deleted.
   */
  public override fun updateMessage(rId: String?, myCID: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRoomAndCid.acquire()
    var _argIndex: Int = 1
    if (rId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, rId)
    }
    _argIndex = 2
    _stmt.bindString(_argIndex, myCID)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByRoomAndCid.release(_stmt)
    }
  }

  /**
   * Empties the table in one transaction; nothing is bound because the statement has no
   * placeholder.
   */
  public override fun clear(): Unit {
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
}
