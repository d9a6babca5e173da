/*
 * Reads and writes rows of the t_scrip_datas table through a Room database, storing each
 * ScripResponse as JSON text in the data column. Writes use three shared compiled statements and
 * an insertion adapter, all built once in init. Each write acquires a statement, binds its
 * arguments, and executes it inside a transaction, then releases the statement. Reads bind
 * arguments into a pooled RoomSQLiteQuery and walk the cursor, decoding JSON with the default Json
 * instance. Both kinds of read close the cursor and release the query in a finally block.
 */
package app.dao

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query

import android.database.Cursor
import app.dto.ScripResponseConverter
import app.dto.ScripWidgetDto
import com.quanefen.sight.dto.response.ScripResponse
import kotlin.reflect.typeOf

class ScripDao(
  _db: RoomDatabase
):WidgetConfigDao{
  /**
   * Database on which every method opens its transactions and cursors.
   */
  val __db: RoomDatabase

  val converter: ScripResponseConverter

  /**
   * Binds cid, warning, maintenance and the JSON-encoded data to positions 1 to 4 of an INSERT OR
   * REPLACE, so a row whose key conflicts is overwritten rather than rejected.
   */
  val _insertAdapterOfScripWidgetDto: EntityInsertionAdapter<ScripWidgetDto>

  val _deleteByCidQuery: ScripDeleteByCidQuery

  val _updateWarningQuery: UpdateWarningQuery

  val _updateMaintenanceQuery: UpdateMaintenanceQuery

  

  /**
   * The single finally runs endTransaction() first and then release(_stmt), even when the delete
   * throws.
   */
  override fun deleteById(id: String?) {
    // Throws if called while a suspending Room transaction is active, because this method blocks
    // the thread.
    this.__db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = this._deleteByCidQuery.acquire()
    var _argIndex: Int = 1
    // A null id binds NULL, and in SQL cid = NULL matches no row, so nothing is deleted.
    if (id == null) _stmt.bindNull(_argIndex) else _stmt.bindString(_argIndex, id)
    this.__db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
      this._deleteByCidQuery.release(_stmt)
    }
  }

  override fun findById(id: String?): ScripWidgetDto? {
    // LIMIT 1 means only the first matching row is read, even if several rows share a cid.
    val _sql: String = "SELECT * FROM t_scrip_datas WHERE `cid` = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (id == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, id)
    }
    this.__db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(this.__db, _statement, false)
    try {
      // Column indexes are looked up by name, so a missing column throws IllegalArgumentException
      // before any row is read.
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfWarning: Int = getColumnIndexOrThrow(_cursor, "warning")
      val _cursorIndexOfMaintenance: Int = getColumnIndexOrThrow(_cursor, "maintenance")
      val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
      val _result: ScripWidgetDto?
      if (_cursor.moveToFirst()) {
        _result = ScripWidgetDto()
        val _tmpCid: String
        if (_cursor.isNull(_cursorIndexOfCid)) {
          // A NULL column makes this !! throw NullPointerException, so a row loads only when all
          // four columns are non-null.
          _tmpCid = (null as String?)!!
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _result.cid = _tmpCid
        val _tmpWarning: String
        if (_cursor.isNull(_cursorIndexOfWarning)) {
          _tmpWarning = (null as String?)!!
        } else {
          _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
        }
        _result.warning = _tmpWarning
        val _tmpMaintenance: String
        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
          _tmpMaintenance = (null as String?)!!
        } else {
          _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
        }
        _result.maintenance = _tmpMaintenance
        val _tmp: String
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = (null as String?)!!
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData)
        }
        val _json: Json = Json
        // Decodes with the default Json configuration, so malformed text or unknown keys throw
        // SerializationException.
        _result.data = _json.decodeFromString(_json.serializersModule.serializer(typeOf<ScripResponse>()), _tmp) as ScripResponse
      } else {
        // No matching row yields null, and a null id always lands here.
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released on both the return path and the
      // exception path.
      _cursor.close()
      _statement.release()
    }
  }

  override fun insertAll(vararg entities: ScripWidgetDto) {
    this.__db.assertNotSuspendingTransaction()
    // All entities go in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call.
    this.__db.beginTransaction()
    try {
      this._insertAdapterOfScripWidgetDto.insert(entities)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }

  override fun findAll(): ArrayList<ScripResponse> {
    // Only the data column is selected, so each row is read at index 0 and the other columns are
    // never decoded.
    val _sql: String = "SELECT data FROM t_scrip_datas"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    this.__db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(this.__db, _statement, false)
    try {
      // Capacity is the row count, and an empty table returns an empty list.
      val _result: ArrayList<ScripResponse> = ArrayList<ScripResponse>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ScripResponse
        val _tmp: String
        if (_cursor.isNull(0)) {
          // A NULL data value throws NullPointerException here, ending the whole read.
          _tmp = (null as String?)!!
        } else {
          _tmp = _cursor.getString(0)
        }
        val _json: Json = Json
        _item = _json.decodeFromString(_json.serializersModule.serializer(typeOf<ScripResponse>()), _tmp) as ScripResponse
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun updateWarning(cid: String?, warning: String) {
    this.__db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = this._updateWarningQuery.acquire()
    var _argIndex: Int = 1
    // Position 1 is the SET value and position 2 the WHERE cid, matching the placeholder order in
    // UpdateWarningQuery.
    _stmt.bindString(_argIndex, warning)
    _argIndex = 2
    // A null cid binds NULL, which no row's cid equals, so no row changes.
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    this.__db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      // endTransaction commits only when this call was reached; an exception from
      // executeUpdateDelete skips it and the update rolls back.
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
      this._updateWarningQuery.release(_stmt)
    }
  }

  /**
   * Follows the same bind, execute and release sequence as updateWarning, with maintenance at
   * position 1 and cid at position 2.
   */
  override fun updateMaintenance(cid: String?, maintenance: String) {
    this.__db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = this._updateMaintenanceQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, maintenance)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    this.__db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
      this._updateMaintenanceQuery.release(_stmt)
    }
  }
  
  /**
   * Shared DELETE by cid; acquire hands out its compiled statement and release returns it for
   * reuse, so each acquire needs a matching release.
   */
  class ScripDeleteByCidQuery(
    database: RoomDatabase
  ):SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      val _query: String = "DELETE FROM t_scrip_datas WHERE cid = ?"
      return _query
    }
  }

  /**
   * Shared UPDATE of warning, where placeholder 1 is the new value and placeholder 2 the cid.
   */
  class UpdateWarningQuery(
    database: RoomDatabase
  ):SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      val _query: String = "UPDATE t_scrip_datas SET warning = ? WHERE cid = ?"
      return _query
    }
  }

  /**
   * Shared UPDATE of maintenance, with the same placeholder order as UpdateWarningQuery.
   */
  class UpdateMaintenanceQuery(
    database: RoomDatabase
  ):SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      val _query: String = "UPDATE t_scrip_datas SET maintenance = ? WHERE cid = ?"
      return _query
    }
  }

  /**
   * Assigns every final field; the adapter and statements only keep the database here, and their
   * SQL is compiled when first acquired.
   */
  init {
    converter = ScripResponseConverter()
    this.__db = _db
    this._insertAdapterOfScripWidgetDto = object : EntityInsertionAdapter<ScripWidgetDto>(_db) {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `t_scrip_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, entity: ScripWidgetDto) {
        var _tmpIndex: Int = 1
        // A nullable field binds NULL when it is absent; a row stored this way later makes
        // findById throw when it reads that row.
        if (entity.cid == null) {
          statement.bindNull(_tmpIndex)
        } else {
          statement.bindString(_tmpIndex, entity.cid!!)
        }
        _tmpIndex = 2
        if (entity.warning == null) {
          statement.bindNull(_tmpIndex)
        } else {
          statement.bindString(_tmpIndex, entity.warning!!)
        }
        _tmpIndex = 3
        if (entity.maintenance == null) {
          statement.bindNull(_tmpIndex)
        } else {
          statement.bindString(_tmpIndex, entity.maintenance!!)
        }
        _tmpIndex = 4
        val _json: Json = Json
        // The data field is serialized with the same default Json that findById and findAll use,
        // so the stored text decodes back to a ScripResponse.
        val _tmp: String? = _json.encodeToString(_json.serializersModule.serializer(typeOf<ScripResponse>()), entity.data)
        if (_tmp == null) {
          statement.bindNull(_tmpIndex)
        } else {
          statement.bindString(_tmpIndex, _tmp)
        }
      }
    }
    this._deleteByCidQuery = ScripDeleteByCidQuery(_db)
    this._updateWarningQuery = UpdateWarningQuery(_db)
    this._updateMaintenanceQuery = UpdateMaintenanceQuery(_db)
  }
}
