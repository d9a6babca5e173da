/*
 * Persists widget relations, each a wid, a cid and a config object, in a Room table behind
 * ReportDao. The config is stored as text: the shared TomestoneConfigConverter turns it into a
 * string with toJson on write and parses it back with fromJson on every read. The init block
 * builds the converter, an insert-or-replace adapter and two shared delete statements. Each method
 * runs in its own transaction and releases what it acquired afterwards.
 */
package app.dao

import androidx.room.util.query
import androidx.room.util.getColumnIndex

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.TomestoneConfigConverter
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

class TomestoneWidgetDao(private val __db: RoomDatabase) : ReportDao {
  /**
   * A single converter serves the insert adapter's bind and both read methods.
   */
  private val __converter: TomestoneConfigConverter

  private val __insertAdapterOfTomestoneWidgetRelationDto: EntityInsertionAdapter<TomestoneWidgetRelationDto>

  private val __preparedStmtOfDeleteByWid: SharedSQLiteStatement

  private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  init {
    this.__converter = TomestoneConfigConverter()
    this.__insertAdapterOfTomestoneWidgetRelationDto = object : EntityInsertionAdapter<TomestoneWidgetRelationDto>(__db) {
      // With INSERT OR REPLACE, save overwrites a relation that clashes on the table's key or a
      // unique constraint instead of failing.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `t_tomestone_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TomestoneWidgetRelationDto) {
        statement.bindString(1, entity.wid)
        statement.bindString(2, entity.cid)
        // The column holds text, so config is converted before binding; getOne and getList undo
        // this with fromJson.
        val _tmp: String = __converter.toJson(entity.config)
        statement.bindString(3, _tmp)
      }
    }
    // Shared DELETE by wid, acquired by removeByName.
    this.__preparedStmtOfDeleteByWid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_tomestone_widget_relations WHERE wid = ?"
        return _query
      }
    }
    // Shared DELETE by cid, acquired by deleteByKey.
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_tomestone_widget_relations WHERE cid = ?"
        return _query
      }
    }
  }

  /**
   * Inserts all given relations in one transaction, so a failure on one rolls back the others.
   * Calling it with no arguments commits nothing.
   */
  public override fun save(vararg `data`: TomestoneWidgetRelationDto): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfTomestoneWidgetRelationDto.insert(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the first relation with this wid, or null. A null wid is bound as SQL NULL, and wid =
   * NULL is never true, so getOne(null) always returns null.
   */
  public override fun getOne(wid: String?): TomestoneWidgetRelationDto? {
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE `wid` = ? LIMIT 1"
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
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        val _cursorIndexOfWid: Int = getColumnIndex(_cursor, "wid")
        val _cursorIndexOfCid: Int = getColumnIndex(_cursor, "cid")
        val _cursorIndexOfConfig: Int = getColumnIndex(_cursor, "config")
        val _result: TomestoneWidgetRelationDto?
        if (_cursor.moveToFirst()) {
          val _tmpRelationId: TomestoneWidgetRelationDto
          _tmpRelationId = TomestoneWidgetRelationDto()
          _tmpRelationId.wid = _cursor.getString(_cursorIndexOfWid)
          _tmpRelationId.cid = _cursor.getString(_cursorIndexOfCid)
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfConfig)
          // The stored text is parsed back into a TomestoneWidgetConfig before it is set on the
          // DTO.
          val _tmpConfig: TomestoneWidgetConfig = __converter.fromJson(_tmp)
          _tmpRelationId.config = _tmpConfig
          _result = _tmpRelationId
        } else {
          _result = null
        }
        // The commit comes before the return. The finally blocks then close the cursor, release
        // the query and end the transaction.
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
   * Returns every relation for cid in the order the cursor yields them, or an empty list when none
   * match.
   */
  public override fun getList(cid: String): ArrayList<TomestoneWidgetRelationDto> {
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, cid)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        val _cursorIndexOfWid: Int = getColumnIndex(_cursor, "wid")
        val _cursorIndexOfCid: Int = getColumnIndex(_cursor, "cid")
        val _cursorIndexOfConfig: Int = getColumnIndex(_cursor, "config")
        // The list is sized from the cursor's row count, so adding each row needs no regrowth.
        val _result: ArrayList<TomestoneWidgetRelationDto> = ArrayList<TomestoneWidgetRelationDto>(_cursor.getCount())
        // The cursor starts before the first row, so moveToNext makes the loop visit each row
        // once.
        while (_cursor.moveToNext()) {
          val _item: TomestoneWidgetRelationDto
          _item = TomestoneWidgetRelationDto()
          _item.wid = _cursor.getString(_cursorIndexOfWid)
          _item.cid = _cursor.getString(_cursorIndexOfCid)
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfConfig)
          val _tmpConfig: TomestoneWidgetConfig = __converter.fromJson(_tmp)
          _item.config = _tmpConfig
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
   * Deletes all relations whose cid equals the argument in one transaction. The statement is
   * released in the finally even when the delete throws.
   */
  public override fun deleteByKey(cid: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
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

  /**
   * Deletes the relations with this wid in one transaction, using the same acquire, bind and
   * release steps as deleteByKey.
   */
  public override fun removeByName(wid: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByWid.acquire()
    _stmt.bindString(1, wid)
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
