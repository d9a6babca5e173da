/*
 * Implements ResourceVersionDao on Room for t_last_referenced_resource_version, a table that pairs
 * a cid with a version string. findByCid runs a pooled one-argument query and maps at most one
 * row. insert writes through an INSERT OR REPLACE adapter, and deleteByCid uses a shared DELETE
 * statement. Both writes run in their own transaction and commit only when the statement returns
 * without throwing.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query

import app.dto.LastReferencedResourceVersionDto

class ResourceVersionDaoImpl(
    val database: RoomDatabase
) : ResourceVersionDao {

    val insertAdapter = ResourceVersionInsertAdapter(database)
    val deleteStatement = DeleteResourceVersionStatement(database)

    override fun findByCid(cid: String): LastReferencedResourceVersionDto? {
        val sql = "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, cid)

        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            val cidColumnIndex = getColumnIndexOrThrow(cursor, "cid")
            val versionColumnIndex = getColumnIndexOrThrow(cursor, "version")

            // LIMIT 1 keeps the cursor to one row; if nothing matches, moveToFirst() is false and
            // null is returned.
            return if (cursor.moveToFirst()) {
                LastReferencedResourceVersionDto().apply {
                    this.cid = cursor.getString(cidColumnIndex)
                    this.version = cursor.getString(versionColumnIndex)
                }
            } else null
        } finally {
            // Runs on every path, including a throw from getColumnIndexOrThrow, so the cursor is
            // closed and the pooled query is handed back.
            cursor.close()
            statement.release()
        }
    }

    override fun insert(version: LastReferencedResourceVersionDto) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Because the SQL is INSERT OR REPLACE, a row that conflicts on a key is replaced
            // instead of raising an error.
            insertAdapter.insert(version)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = deleteStatement.acquire()
        statement.bindString(1, cid)
        database.beginTransaction()
        try {
            // An unknown cid deletes nothing, and the affected row count is not used.
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteStatement.release(statement)
        }
    }

    class ResourceVersionInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"

        /**
         * Casts the untyped entity, so anything other than a LastReferencedResourceVersionDto
         * throws; a null cid or version binds SQL NULL.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: Any) {
            val row = entity as LastReferencedResourceVersionDto
            row.cid?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            row.version?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
        }
    }

    class DeleteResourceVersionStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
    }
}
