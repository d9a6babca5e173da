package app.dao

import android.database.Cursor
import app.dto.RetainerVentureTaskListSettingDto
import dc.g0_2
import ipc.invalidation.d_2
import ipc.invalidation.m_2
import ipc.invalidation.q_2
import ipc.invalidation.s_2
import j4.f_2

/**
 * Reads and writes one settings row per lookup key `cid` in t_venture_task_list_settings; every
 * write runs between __db.c() and __db.j().
 */
class TaskListSettingsDaoImpl(private val __db: m_2) : RetainerDao {
  private val __insertAdapterOfTaskListSettingsEntity: d_2<RetainerVentureTaskListSettingDto>

  private val __deleteStatement: s_2

  private val __updateStatement: s_2

  private val __updateStatement2: s_2

  private val __updateStatement3: s_2

  init {
    // Conflict mode is REPLACE, so a constraint clash overwrites the existing row instead of
    // failing the save.
    this.__insertAdapterOfTaskListSettingsEntity = object : d_2<RetainerVentureTaskListSettingDto>(__db, 1) {
      override fun b(): String = "INSERT OR REPLACE INTO `t_venture_task_list_settings` (`cid`,`default_list`,`sort_order`,`show_unavailable`) VALUES (?,?,?,?)"

      // Binds in the column order of the INSERT; a null string field becomes SQL NULL rather than
      // an empty string.
      override fun d(statement: f_2, entity: RetainerVentureTaskListSettingDto) {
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
        // Stored as 1 or 0; getByCid reads any nonzero value back as true.
        val _tmp: Int = if (entity.showUnavailable) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
    this.__deleteStatement = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "DELETE FROM t_venture_task_list_settings WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET default_list = ? WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement2 = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET sort_order = ? WHERE cid = ?"
        return _query
      }
    }
    this.__updateStatement3 = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "UPDATE t_venture_task_list_settings SET show_unavailable = ? WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun saveRecord(record: RetainerVentureTaskListSettingDto) {
    __db.b()
    __db.c()
    try {
      // __db.o() is reached only when this insert returns normally; __db.j() in finally runs
      // either way.
      __insertAdapterOfTaskListSettingsEntity.f(record)
      __db.o()
    } finally {
      __db.j()
    }
  }

  /**
   * Removes every row with this cid; a cid with no row changes nothing and raises no error.
   */
  public override fun deleteByCid(cid: String) {
    __db.b()
    val _stmt: f_2 = __deleteStatement.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      // Kept in finally so it runs even when the delete throws.
      __deleteStatement.c(_stmt)
    }
  }

  /**
   * Returns null when no row matches; if several rows share the cid, only the first one the cursor
   * yields is read.
   */
  public override fun getByCid(cid: String): RetainerVentureTaskListSettingDto? {
    val _sql: String = "SELECT * FROM t_venture_task_list_settings WHERE cid = ?"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.b()
    val _cursor: Cursor = ra.s_2.d1(__db, _statement, false)
    try {
      val _cursorIndexOfCid: Int = g0_2.h0("cid", _cursor)
      val _cursorIndexOfDefaultList: Int = g0_2.h0("default_list", _cursor)
      val _cursorIndexOfSortOrder: Int = g0_2.h0("sort_order", _cursor)
      val _cursorIndexOfShowUnavailable: Int = g0_2.h0("show_unavailable", _cursor)
      val _result: RetainerVentureTaskListSettingDto?
      if (_cursor.moveToFirst()) {
        _result = RetainerVentureTaskListSettingDto()
        _result.cid = _cursor.getString(_cursorIndexOfCid)
        _result.defaultList = _cursor.getString(_cursorIndexOfDefaultList)
        _result.sortOrder = _cursor.getString(_cursorIndexOfSortOrder)
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfShowUnavailable)
        _result.showUnavailable = _tmp != 0
      } else {
        _result = null
      }
      return _result
    } finally {
      // Both cleanups run even if reading a column throws.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun updateStatus(cid: String, status: String) {
    __db.b()
    val _stmt: f_2 = __updateStatement.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindString(_argIndex, status)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __updateStatement.c(_stmt)
    }
  }

  public override fun updateName(cid: String, name: String) {
    __db.b()
    val _stmt: f_2 = __updateStatement2.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindString(_argIndex, name)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __updateStatement2.c(_stmt)
    }
  }

  /**
   * The SQL takes the value first and the cid second, so the flag binds at 1 and cid at 2.
   */
  public override fun setActive(cid: String, active: Boolean) {
    __db.b()
    val _stmt: f_2 = __updateStatement3.a()
    var _argIndex: Int = 1
    val _tmp: Int = if (active) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __updateStatement3.c(_stmt)
    }
  }
}
