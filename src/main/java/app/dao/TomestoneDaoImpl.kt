package app.dao

import app.dto.TomestoneConverter
import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse
import ipc.invalidation.d_2
import ipc.invalidation.m_2
import ipc.invalidation.q_2
import ipc.invalidation.s_2
import j4.f_2

/**
 * Each write statement is built once in init and reused on every call.
 */
class TomestoneDaoImpl(val database: m_2) : TomestoneDao {

    val converter = TomestoneConverter()
    val insertionAdapter: d_2<TomestoneWidgetDto>
    val deleteStatement: s_2
    val updateWarningStatement: s_2
    val updateMaintenanceStatement: s_2

    init {
        insertionAdapter =
            object : d_2<TomestoneWidgetDto>(database, 1) {
                override fun b(): String {
                    // INSERT OR REPLACE: a row that conflicts on a unique or primary key is
                    // replaced rather than failing the insert.
                    return "INSERT OR REPLACE INTO `t_tomestone_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"
                }

                // Bind positions 1 to 4 follow the column order of the INSERT above, and null
                // fields are bound as SQL NULL.
                override fun d(statement: f_2, entity: TomestoneWidgetDto) {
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

    override fun deleteByCid(cid: String) {
        this.database.b()
        val _stmt = this.deleteStatement.a()
        var _argIndex = 1
        _stmt.bindString(_argIndex, cid)
        // c() runs outside the try, so the finally and its j() apply only once c() has succeeded.
        // o() is reached only when execution does not throw.
        database.c()
        try {
            _stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            // The statement is handed back through c(_stmt) even when execution throws.
            this.deleteStatement.c(_stmt)
        }
    }

    override fun insert(vararg dtos: TomestoneWidgetDto) {
        this.database.b()
        database.c()
        try {
            // An empty vararg still runs the full c(), o(), j() sequence.
            insertionAdapter.g(dtos)
            database.o()
        } finally {
            database.j()
        }
    }

    override fun findByCid(cid: String?): TomestoneWidgetDto? {
        // LIMIT 1 yields at most one row. A null cid binds NULL, and `cid = NULL` matches nothing,
        // so the result is null.
        val _sql = "SELECT * FROM t_tomestone_datas WHERE `cid` = ? LIMIT 1"
        val _statement = q_2.f(1, _sql)
        var _argIndex = 1
        if (cid != null) _statement.bindString(_argIndex, cid) else _statement.bindNull(_argIndex)
        this.database.b()
        database.c()
        try {
            val _cursor = ra.s_2.d1(database, _statement, false)
            try {
                val _cursorIndexOfCid = dc.g0_2.h0("cid", _cursor)
                val _cursorIndexOfWarning = dc.g0_2.h0("warning", _cursor)
                val _cursorIndexOfMaintenance = dc.g0_2.h0("maintenance", _cursor)
                val _cursorIndexOfData = dc.g0_2.h0("data", _cursor)
                val _result: TomestoneWidgetDto?
                if (_cursor.moveToFirst()) {
                    val _item: TomestoneWidgetDto
                    _item = TomestoneWidgetDto()
                    _item.cid = _cursor.getString(_cursorIndexOfCid)
                    _item.warning = _cursor.getString(_cursorIndexOfWarning)
                    _item.maintenance = _cursor.getString(_cursorIndexOfMaintenance)
                    _item.data = converter.stringToData(_cursor.getString(_cursorIndexOfData))
                    _result = _item
                } else {
                    _result = null
                }
                // An exception while reading skips o(), but the outer finally still calls j().
                database.o()
                return _result
            } finally {
                // The cursor and statement are released before the outer finally runs j().
                _cursor.close()
                _statement.release()
            }
        } finally {
            database.j()
        }
    }

    override fun getAll(): ArrayList<TomestoneResponse> {
        // Only the data column is selected, so cid, warning and maintenance are dropped from the
        // result.
        val _sql = "SELECT data FROM t_tomestone_datas"
        val _statement = q_2.f(0, _sql)
        this.database.b()
        // Unlike the other reads and writes, this one runs without the c(), o(), j() wrapping.
        val _cursor = ra.s_2.d1(database, _statement, false)
        try {
            val _result:ArrayList<TomestoneResponse>
            _result = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                var _item: TomestoneResponse
                _item = converter.stringToData(_cursor.getString(0))
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun updateWarning(cid: String?, warning: String) {
        this.database.b()
        val _stmt = this.updateWarningStatement.a()
        var _argIndex = 1
        // Values are bound in SQL placeholder order: the new value at 1, and the cid for the WHERE
        // clause at 2.
        _stmt.bindString(_argIndex, warning)
        _argIndex = 2
        if (cid != null) _stmt.bindString(_argIndex, cid) else _stmt.bindNull(_argIndex)
        database.c()
        try {
            _stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            this.updateWarningStatement.c(_stmt)
        }
    }

    override fun updateMaintenance(cid: String?, maintenance: String) {
        this.database.b()
        val _stmt = this.updateMaintenanceStatement.a()
        var _argIndex = 1
        _stmt.bindString(_argIndex, maintenance)
        _argIndex = 2
        if (cid != null) _stmt.bindString(_argIndex, cid) else _stmt.bindNull(_argIndex)
        database.c()
        try {
            _stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            this.updateMaintenanceStatement.c(_stmt)
        }
    }


    /**
     * Each statement class supplies only its SQL through b().
     */
    class DeleteByCidStatement(database: m_2) :
        s_2(database) {
        override fun b(): String {
            val query = "DELETE FROM t_tomestone_datas WHERE cid = ?"
            return query
        }
    }


    class UpdateWarningStatement(database: m_2) :
        s_2(database) {

        override fun b(): String {
            val query = "UPDATE t_tomestone_datas SET warning = ? WHERE cid = ?"
            return query
        }
    }

    class UpdateMaintenanceStatement(database: m_2) :
        s_2(database) {

        override fun b(): String {
            val query = "UPDATE t_tomestone_datas SET maintenance = ? WHERE cid = ?"
            return query
        }
    }
}
