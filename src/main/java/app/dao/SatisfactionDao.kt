package app.dao

import app.dto.SatisfactionConverter
import app.dto.SatisfactionWidgetDto
import com.quanefen.sight.dto.response.SatisfactionResponse
import dc.g0_2
import ipc.invalidation.d_2
import ipc.invalidation.m_2
import ipc.invalidation.q_2
import ipc.invalidation.s_2
import j4.f_2

/**
 * Every write runs as b(), bind, c(), execute, then o(), with j() and the statement handback in
 * finally so they run even when execute throws. o() is reached only after a successful execute.
 */
class SatisfactionDao(val database: m_2) : ItemDao2 {

    val converter = SatisfactionConverter()

    val insertAdapter = Insert(database)

    val deleteByCidStatement = DeleteByCid(database)

    val deleteByCidAndNpcStatement = DeleteByCidAndNpc(database)

    val updateWarningByCidStatement = UpdateWarningByCid(database)

    val updateWarningByCidAndNpcStatement = UpdateWarningByCidAndNpc(database)

    val updateMaintenanceByCidStatement = UpdateMaintenanceByCid(database)

    val updateMaintenanceByCidAndNpcStatement = UpdateMaintenanceByCidAndNpc(database)

    override fun deleteItem(t: String) {
        database.b()
        val acquire = deleteByCidStatement.a()
        // Binds the single placeholder, cid. Every row with this cid is removed, whatever its
        // npc_id.
        acquire.bindString(1, t)
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteByCidStatement.c(acquire)
        }
    }

    override fun getAllItems(): ArrayList<SatisfactionResponse> {
        // The 0 equals the number of ? placeholders in this query.
        val _statement = q_2.f(
            0,
            "SELECT data FROM t_satisfaction_datas"
        )
        database.b()
        val _cursor = ra.s_2.d1(
            database,
            _statement,
            false
        )
        try {
            // Sized from the cursor's row count. No rows gives an empty list, never null.
            val _result = ArrayList<SatisfactionResponse>(
                _cursor.count
            )
            while (_cursor.moveToNext()) {
                val _tmp: SatisfactionResponse
                val _tmpData: String
                _tmpData = _cursor.getString(0)
                // Only column 0 (data) is read, so each element carries just the converted data,
                // not cid or npc_id.
                _tmp = converter.fromDatabase(_tmpData)
                _result.add(_tmp)
            }
            return _result
        } finally {
            // Runs even if the converter throws partway through the rows.
            _cursor.close()
            _statement.release()
        }
    }

    override fun updateItemName(t: String?, warning: String) {
        database.b()
        val acquire = updateWarningByCidStatement.a()
        // Placeholder 1 is the new warning and placeholder 2 the cid. A null cid binds SQL NULL,
        // and `cid = NULL` is never true, so nothing is updated.
        acquire.bindString(1, warning)
        if (t == null) {
            acquire.bindNull(2)
        } else {
            acquire.bindString(2, t)
        }
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateWarningByCidStatement.c(acquire)
        }
    }

    override fun updateItemValue(t: String?, maintenance: String) {
        database.b()
        val acquire = updateMaintenanceByCidStatement.a()
        // Same layout as the warning update: placeholder 1 is maintenance, 2 the cid. A null cid
        // matches no rows.
        acquire.bindString(1, maintenance)
        if (t == null) {
            acquire.bindNull(2)
        } else {
            acquire.bindString(2, t)
        }
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateMaintenanceByCidStatement.c(acquire)
        }
    }

    override fun findItem(npcId: Int, t: String): SatisfactionWidgetDto? {
        // The 2 equals the two ? placeholders bound below: 1 is cid, 2 is npc_id.
        val _statement = q_2.f(
            2,
            "SELECT * FROM t_satisfaction_datas WHERE `cid` = ? AND `npc_id` = ?"
        )
        _statement.bindString(1, t)
        _statement.bindLong(2, npcId.toLong())
        database.b()
        val _cursor = ra.s_2.d1(
            database,
            _statement,
            false
        )
        try {
            // Columns are looked up by name, so the column order of `SELECT *` does not matter.
            val _cursorIndexOfCid = g0_2.h0(
                "cid",
                _cursor
            )
            val _cursorIndexOfNpcId = g0_2.h0(
                "npc_id",
                _cursor
            )
            val _cursorIndexOfWarning = g0_2.h0(
                "warning",
                _cursor
            )
            val _cursorIndexOfMaintenance = g0_2.h0(
                "maintenance",
                _cursor
            )
            val _cursorIndexOfData = g0_2.h0(
                "data",
                _cursor
            )
            val _result: SatisfactionWidgetDto?
            if (_cursor.moveToFirst()) {
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                val _tmpNpcId: Int
                _tmpNpcId = _cursor.getInt(_cursorIndexOfNpcId)
                val _tmpWarning: String
                _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
                val _tmpMaintenance: String
                _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
                val _tmpData: String
                _tmpData = _cursor.getString(_cursorIndexOfData)
                val _tmpData_1: SatisfactionResponse
                _tmpData_1 = converter.fromDatabase(_tmpData)
                _result = SatisfactionWidgetDto()
                _result.cid = _tmpCid
                _result.npcId = _tmpNpcId
                _result.warning = _tmpWarning
                _result.maintenance = _tmpMaintenance
                _result.data = _tmpData_1
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun updateItemField(npcId: Int, t: String, maintenance: String) {
        database.b()
        val acquire = updateMaintenanceByCidAndNpcStatement.a()
        // Order follows the SQL: 1 maintenance, 2 cid, 3 npc_id.
        acquire.bindString(1, maintenance)
        acquire.bindString(2, t)
        acquire.bindLong(3, npcId.toLong())
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateMaintenanceByCidAndNpcStatement.c(acquire)
        }
    }

    override fun insertItems(vararg items: SatisfactionWidgetDto) {
        database.b()
        database.c()
        try {
            // All items go through one call, so o() is reached only if every item inserts.
            insertAdapter.g(items)
            database.o()
        } finally {
            database.j()
        }
    }

    override fun updateItemNote(npcId: Int, t: String, warning: String) {
        database.b()
        val acquire = updateWarningByCidAndNpcStatement.a()
        // Order follows the SQL: 1 warning, 2 cid, 3 npc_id.
        acquire.bindString(1, warning)
        acquire.bindString(2, t)
        acquire.bindLong(3, npcId.toLong())
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateWarningByCidAndNpcStatement.c(acquire)
        }
    }

    override fun deleteItemById(npcId: Int, t: String) {
        database.b()
        val acquire = deleteByCidAndNpcStatement.a()
        // 1 is cid, 2 is npc_id, so only rows matching both are removed.
        acquire.bindString(1, t)
        acquire.bindLong(2, npcId.toLong())
        database.c()
        try {
            acquire.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteByCidAndNpcStatement.c(acquire)
        }
    }

    inner class Insert(database: m_2) :
        d_2<SatisfactionWidgetDto>(database) {
        /**
         * OR REPLACE makes a row that clashes with a unique constraint replace the existing one
         * instead of failing.
         */
        override fun b() =
            "INSERT OR REPLACE INTO `t_satisfaction_datas` (`cid`,`npc_id`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?,?)"

        override fun d(statement: f_2, entity: SatisfactionWidgetDto) {
            // Bind positions 1 to 5 follow the column list in the INSERT.
            statement.bindString(1, entity.cid)
            statement.bindLong(2, entity.npcId.toLong())
            statement.bindString(3, entity.warning)
            statement.bindString(4, entity.maintenance)
            val _tmpData: SatisfactionResponse = entity.data
            val _tmp: String? = converter.toDatabase(_tmpData)
            // If the converter returns null, the data column is stored as SQL NULL.
            if (_tmp == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, _tmp)
            }
        }
    }

    class DeleteByCid(database: m_2) : s_2(database) {
        override fun b(): String {
            val query = "DELETE FROM t_satisfaction_datas WHERE cid = ?"
            return query
        }

    }

    class DeleteByCidAndNpc(database: m_2) : s_2(database) {
        override fun b(): String {
            val query = "DELETE FROM t_satisfaction_datas WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

    class UpdateWarningByCid(database: m_2) : s_2(database) {
        override fun b(): String {
            val query = "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ?"
            return query
        }

    }

    class UpdateWarningByCidAndNpc(database: m_2) : s_2(database) {
        override fun b(): String {
            val query =
                "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

    class UpdateMaintenanceByCid(database: m_2) : s_2(database) {
        override fun b(): String {
            val query = "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ?"
            return query
        }

    }

    class UpdateMaintenanceByCidAndNpc(database: m_2) : s_2(database) {
        override fun b(): String {
            val query =
                "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

}
