/*
 * Reads and writes rows of the t_satisfaction_datas table through a Room database, whose data
 * column holds a SatisfactionResponse turned to and from a string by SatisfactionConverter. Read
 * methods build a RoomSQLiteQuery per call, walk the cursor, then close the cursor and release the
 * query in finally. Update and delete methods each reuse one SharedSQLiteStatement subclass held
 * as a field, so they must hand it back after use. Inserts go through the inner Insert adapter,
 * which shares the converter field with the reads.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query

import app.dto.SatisfactionConverter
import app.dto.SatisfactionWidgetDto
import com.quanefen.sight.dto.response.SatisfactionResponse
import dc.g0_2

/**
 * Every write runs as assertNotSuspendingTransaction(), bind, beginTransaction(), execute, then
 * setTransactionSuccessful(), with endTransaction() and the statement handback in finally so they
 * run even when execute throws. setTransactionSuccessful() is reached only after a successful
 * execute.
 */
class SatisfactionDao(val database: RoomDatabase) : ItemDao2 {

    /**
     * The data column is written through toDatabase in Insert.bind and read back through
     * fromDatabase in getAllItems and findItem, so both directions must agree on the string form.
     */
    val converter = SatisfactionConverter()

    /**
     * Declared inner so bind can reach converter; insertItems is its only caller in this class.
     */
    val insertAdapter = Insert(database)

    /**
     * Each statement field compiles its SQL on first acquire and gives the cached statement to one
     * caller at a time, so every method that acquires one releases it in finally.
     */
    val deleteByCidStatement = DeleteByCid(database)

    val deleteByCidAndNpcStatement = DeleteByCidAndNpc(database)

    val updateWarningByCidStatement = UpdateWarningByCid(database)

    val updateWarningByCidAndNpcStatement = UpdateWarningByCidAndNpc(database)

    val updateMaintenanceByCidStatement = UpdateMaintenanceByCid(database)

    val updateMaintenanceByCidAndNpcStatement = UpdateMaintenanceByCidAndNpc(database)

    /**
     * Removes all rows with this cid whatever their npc_id; when none match, the delete affects
     * zero rows and still commits.
     */
    override fun deleteItem(cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = deleteByCidStatement.acquire()
        statement.bindString(1, cid)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidStatement.release(statement)
        }
    }

    /**
     * Returns only the converted data column of every row, so cid, npc_id, warning and maintenance
     * are dropped; an empty table yields an empty list.
     */
    override fun getAllItems(): ArrayList<SatisfactionResponse> {
        val _statement = RoomSQLiteQuery.acquire("SELECT data FROM t_satisfaction_datas", 0)
        database.assertNotSuspendingTransaction()
        val _cursor = query(
            database,
            _statement,
            false
        )
        try {
            val _result = ArrayList<SatisfactionResponse>(
                _cursor.count
            )
            while (_cursor.moveToNext()) {
                val _tmp: SatisfactionResponse
                val _tmpData: String
                // Index 0 is data, the only selected column.
                _tmpData = _cursor.getString(0)
                _tmp = converter.fromDatabase(_tmpData)
                _result.add(_tmp)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * A null warning stores SQL NULL; a null cid binds NULL into cid = ?, which SQL never treats
     * as true, so no row changes.
     */
    override fun updateWarning(cid: String?, warning: String?) {
        database.assertNotSuspendingTransaction()
        val statement = updateWarningByCidStatement.acquire()
        if (warning == null) statement.bindNull(1) else statement.bindString(1, warning)
        if (cid == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, cid)
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateWarningByCidStatement.release(statement)
        }
    }

    /**
     * Same binding as updateWarning: maintenance at 1, cid at 2, with the same null handling.
     */
    override fun updateMaintenance(cid: String?, maintenance: String?) {
        database.assertNotSuspendingTransaction()
        val statement = updateMaintenanceByCidStatement.acquire()
        if (maintenance == null) statement.bindNull(1) else statement.bindString(1, maintenance)
        if (cid == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, cid)
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateMaintenanceByCidStatement.release(statement)
        }
    }

    /**
     * Returns the first row matching both cid and npcId as a SatisfactionWidgetDto, or null when
     * none match; further matching rows are ignored.
     */
    override fun findItem(npcId: Int, cid: String): SatisfactionWidgetDto? {
        // Two placeholders: cid is bound at 1 and npcId, widened to a long, at 2.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_satisfaction_datas WHERE `cid` = ? AND `npc_id` = ?", 2)
        _statement.bindString(1, cid)
        _statement.bindLong(2, npcId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor = query(
            database,
            _statement,
            false
        )
        try {
            // Columns are found by name because SELECT * leaves their order to the table; a
            // missing column throws here before any row is read.
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfNpcId = getColumnIndexOrThrow(_cursor, "npc_id")
            val _cursorIndexOfWarning = getColumnIndexOrThrow(_cursor, "warning")
            val _cursorIndexOfMaintenance = getColumnIndexOrThrow(_cursor, "maintenance")
            val _cursorIndexOfData = getColumnIndexOrThrow(_cursor, "data")
            // moveToFirst is false on an empty cursor, which gives the null result.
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

    /**
     * Both keys are non-null here, so only rows matching this cid and npcId change; a null
     * maintenance stores SQL NULL.
     */
    override fun updateMaintenanceByNpc(npcId: Int, cid: String, maintenance: String?) {
        database.assertNotSuspendingTransaction()
        val statement = updateMaintenanceByCidAndNpcStatement.acquire()
        if (maintenance == null) statement.bindNull(1) else statement.bindString(1, maintenance)
        statement.bindString(2, cid)
        statement.bindLong(3, npcId.toLong())
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateMaintenanceByCidAndNpcStatement.release(statement)
        }
    }

    /**
     * No statement is acquired here: the adapter acquires, binds each item, runs it and releases
     * inside insert. An empty call still opens and commits an empty transaction.
     */
    override fun insertItems(vararg items: SatisfactionWidgetDto) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // All items go through one call, so setTransactionSuccessful() is reached only if every
            // item inserts.
            insertAdapter.insert(items)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Warning counterpart of updateMaintenanceByNpc, binding warning, cid and npcId at 1 to 3.
     */
    override fun updateWarningByNpc(npcId: Int, cid: String, warning: String?) {
        database.assertNotSuspendingTransaction()
        val statement = updateWarningByCidAndNpcStatement.acquire()
        if (warning == null) statement.bindNull(1) else statement.bindString(1, warning)
        statement.bindString(2, cid)
        statement.bindLong(3, npcId.toLong())
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateWarningByCidAndNpcStatement.release(statement)
        }
    }

    /**
     * Deletes only rows matching both keys, unlike deleteItem, which clears every npc_id for the
     * cid.
     */
    override fun deleteItemById(npcId: Int, cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = deleteByCidAndNpcStatement.acquire()
        statement.bindString(1, cid)
        statement.bindLong(2, npcId.toLong())
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidAndNpcStatement.release(statement)
        }
    }

    /**
     * Bind indexes 1 to 5 follow the column list in createQuery; reordering one without the other
     * writes values into the wrong columns.
     */
    inner class Insert(database: RoomDatabase) :
        EntityInsertionAdapter<SatisfactionWidgetDto>(database) {
        /**
         * OR REPLACE makes a row that breaks a uniqueness constraint replace the existing one
         * instead of aborting the insert.
         */
        override fun createQuery() =
            "INSERT OR REPLACE INTO `t_satisfaction_datas` (`cid`,`npc_id`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SatisfactionWidgetDto) {
            statement.bindString(1, entity.cid)
            statement.bindLong(2, entity.npcId.toLong())
            statement.bindString(3, entity.warning)
            statement.bindString(4, entity.maintenance)
            val _tmpData: SatisfactionResponse = entity.data
            // When the converter returns null, the data column is written as SQL NULL.
            val _tmp: String? = converter.toDatabase(_tmpData)
            if (_tmp == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, _tmp)
            }
        }
    }

    /**
     * SharedSQLiteStatement calls createQuery when it compiles the statement; deleteItem binds cid
     * at the single placeholder.
     */
    class DeleteByCid(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query = "DELETE FROM t_satisfaction_datas WHERE cid = ?"
            return query
        }

    }

    /**
     * Used by deleteItemById with cid at 1 and npc_id at 2.
     */
    class DeleteByCidAndNpc(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query = "DELETE FROM t_satisfaction_datas WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

    /**
     * The placeholder order, warning then cid, fixes the bind order in updateWarning.
     */
    class UpdateWarningByCid(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query = "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ?"
            return query
        }

    }

    /**
     * The third placeholder limits the update to one npc_id; used by updateWarningByNpc.
     */
    class UpdateWarningByCidAndNpc(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query =
                "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

    /**
     * Used by updateMaintenance with maintenance at 1 and cid at 2.
     */
    class UpdateMaintenanceByCid(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query = "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ?"
            return query
        }

    }

    /**
     * Used by updateMaintenanceByNpc, which binds maintenance, cid and npc_id in that order.
     */
    class UpdateMaintenanceByCidAndNpc(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val query =
                "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ? AND npc_id = ?"
            return query
        }

    }

}
