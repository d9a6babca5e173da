/*
 * Implements RetainerDao over a Room database for the task-list settings table, using one insert
 * adapter and four shared SQL statements that are built once in init and reused by every call.
 * Each write method first checks that it is not inside a suspending transaction, then binds its
 * arguments and runs the statement inside a transaction. In finally, it ends the transaction and
 * hands the shared statement back. The only read, getByCid, maps the first matching row into a
 * RetainerVentureTaskListSettingDto or returns null. show_unavailable is stored as the integer 1
 * or 0 and read back with nonzero meaning true.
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
import app.dto.RetainerVentureTaskListSettingDto

/**
 * Reads and writes one settings row per lookup key `cid` in t_venture_task_list_settings; every
 * write runs between __db.beginTransaction() and __db.endTransaction().
 */
class TaskListSettingsDaoImpl(private val __db: RoomDatabase) : RetainerDao {
  /**
   * Binds a DTO's four fields to the INSERT OR REPLACE statement, and each null string is bound as
   * SQL NULL.
   */
  private val __insertAdapterOfTaskListSettingsEntity: EntityInsertionAdapter<RetainerVentureTaskListSettingDto>

  /**
   * Shared DELETE by cid, acquired and released on each call by deleteByCid.
   */
  private val __deleteStatement: SharedSQLiteStatement

  /**
   * Writes default_list and is used by updateStatus.
   */
  private val __updateStatement: SharedSQLiteStatement

  /**
   * Writes sort_order and is used by updateName.
   */
  private val __updateStatement2: SharedSQLiteStatement

  /**
   * Writes show_unavailable as 1 or 0 and is used by setActive.
   */
  private val __updateStatement3: SharedSQLiteStatement

  /**
   * Only the SQL text is defined here; each statement is compiled when it is first acquired.
   */
  init {
    this.__insertAdapterOfTaskListSettingsEntity = object : EntityInsertionAdapter<RetainerVentureTaskListSettingDto>(__db) {
      // OR REPLACE makes a row that conflicts with an existing one on a unique constraint replace
      // it instead of failing.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `t_venture_task_list_settings` (`cid`,`default_list`,`sort_order`,`show_unavailable`) VALUES (?,?,?,?)"

      // Placeholder positions are 1-based and must follow the column order in createQuery: cid,
      // default_list, sort_order, show_unavailable.
      override fun bind(statement: SupportSQLiteStatement, entity: RetainerVentureTaskListSettingDto) {
        val _tmpCidNot: String? = entity.cid
        if (_tmpCidNot == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpCidNot)
        }
        val _tmpDefaultListNot: String? = entity.defaultList
        if (_tmpDefaultListNot == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpDefaultListNot)
        }
        val _tmpSortOrderNot: String? = entity.sortOrder
        if (_tmpSortOrderNot == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpSortOrderNot)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and getByCid reverses
        // this mapping.
        val _tmp: Int = if (entity.showUnavailable) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
    this.__deleteStatement = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_venture_task_list_settings WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET default_list = ? WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement2 = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET sort_order = ? WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement3 = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET show_unavailable = ? WHERE cid = ?"
        return _query
      }
    }
  }

  /**
   * Inserts or replaces one record in its own transaction. If the insert throws, the transaction
   * ends without being marked successful, so the write rolls back and the exception propagates.
   */
  public override fun saveRecord(record: RetainerVentureTaskListSettingDto) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // __db.setTransactionSuccessful() is reached only when this insert returns normally; __db.endTransaction() in finally runs
      // either way.
      __insertAdapterOfTaskListSettingsEntity.insert(record)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteByCid(cid: String) {
    __db.assertNotSuspendingTransaction()
    // The release in finally returns the shared statement even when execution throws.
    val _stmt: SupportSQLiteStatement = __deleteStatement.acquire()
    var _argIndex: Int = 1
    // Binding happens before the transaction starts, and a cid with no matching row simply deletes
    // nothing.
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      // The count of affected rows returned here is discarded.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __deleteStatement.release(_stmt)
    }
  }

  public override fun getByCid(cid: String): RetainerVentureTaskListSettingDto? {
    val _sql: String = "SELECT * FROM t_venture_task_list_settings WHERE cid = ?"
    // The pooled query holds one bind slot and is released in finally together with the cursor.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false)
    try {
      // Column indexes are resolved before checking for rows, so a missing column throws even when
      // no row matches.
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfDefaultList: Int = getColumnIndexOrThrow(_cursor, "default_list")
      val _cursorIndexOfSortOrder: Int = getColumnIndexOrThrow(_cursor, "sort_order")
      val _cursorIndexOfShowUnavailable: Int = getColumnIndexOrThrow(_cursor, "show_unavailable")
      val _result: RetainerVentureTaskListSettingDto?
      if (_cursor.moveToFirst()) {
        _result = RetainerVentureTaskListSettingDto()
        _result.cid = _cursor.getString(_cursorIndexOfCid)
        _result.defaultList = _cursor.getString(_cursorIndexOfDefaultList)
        _result.sortOrder = _cursor.getString(_cursorIndexOfSortOrder)
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfShowUnavailable)
        // Any nonzero value counts as true, so a stored 2 also reads back as true.
        _result.showUnavailable = _tmp != 0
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
   * Writes status into default_list for the row whose cid matches. The value is bound first and
   * cid second, matching the SQL placeholder order.
   */
  public override fun updateStatus(cid: String, status: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __updateStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, status)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __updateStatement.release(_stmt)
    }
  }

  /**
   * Writes taskListName into sort_order through __updateStatement2, following the same acquire,
   * bind, transaction and release steps as updateStatus.
   */
  public override fun updateName(cid: String, taskListName: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __updateStatement2.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, taskListName)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __updateStatement2.release(_stmt)
    }
  }

  /**
   * Converts enabled to a number before storing it in show_unavailable, so true binds 1 and false
   * binds 0.
   */
  public override fun setActive(cid: String, enabled: Boolean) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __updateStatement3.acquire()
    var _argIndex: Int = 1
    val _tmp: Int = if (enabled) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __updateStatement3.release(_stmt)
    }
  }
}
