/*
 * Reads and writes completed-quest rows in t_completed_quests, keyed by cid, through a
 * RoomDatabase. insertAll writes a list through InsertAdapter inside one transaction. getAllByCid
 * binds cid into a pooled SELECT and maps each cursor row to a CompletedQuestDto. deleteByCid runs
 * DeleteAdapter's shared statement in a transaction. Each method first asserts it is not inside a
 * suspending transaction.
 */
package app.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import app.dto.CompletedQuestDto

/**
 * DAO for completed quests
 *
 * Does not provide a way to get all quests or update individual quests.
 */
class QuestCompletionDaoImpl(
    val database: RoomDatabase
) : AddressBookRecordDao {

    /**
     * Built once per DAO and reused by every insertAll call.
     */
    val insertAdapter = InsertAdapter(database)
    val deleteAdapter = DeleteAdapter(database)

    override fun insertAll(quests: List<CompletedQuestDto>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // setTransactionSuccessful() is reached only if insert() returns without throwing;
            // endTransaction() runs in every case.
            insertAdapter.insert(quests)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getAllByCid(cid: String): ArrayList<CompletedQuestDto> {
        val sql = "SELECT * FROM t_completed_quests WHERE cid = ?"
        // Pooled query with one bind slot; it is returned to the pool by release() in the finally
        // block.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            // Indexes are resolved once by name, and the lookup throws if a column is absent.
            val columnIndexCid = getColumnIndexOrThrow(cursor, "cid")
            val columnIndexQuest = getColumnIndexOrThrow(cursor, "quest")

            // Presized to the row count so the list does not grow while filling.
            val returnValue = ArrayList<CompletedQuestDto>(cursor.count)
            while (cursor.moveToNext()) {
                val item = CompletedQuestDto()
                val cidValue: String? =
                    if (cursor.isNull(columnIndexCid)) null else cursor.getString(columnIndexCid)
                // A row whose cid is NULL makes this throw NullPointerException, ending the read.
                item.cid = cidValue!!
                item.quest = cursor.getInt(columnIndexQuest)
                returnValue.add(item)
            }

            return returnValue
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        // Binding before beginTransaction() lets the finally block always return the statement it
        // acquired.
        val statement = deleteAdapter.acquire()
        statement.bindString(1, cid)

        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The statement goes back to deleteAdapter after endTransaction(), even when the delete
            // threw.
            deleteAdapter.release(statement)
        }
    }

    class InsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<CompletedQuestDto>(database) {
        override fun createQuery(): String {
            // A row that conflicts on a unique key replaces the stored row instead of failing the
            // batch.
            return "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, value: CompletedQuestDto) {
            if (value.cid != null) statement.bindString(1, value.cid)
            else statement.bindNull(1)
            // The Int quest value is widened to Long because bindLong is the only integer binder.
            statement.bindLong(2, value.quest.toLong())
        }
    }

    class DeleteAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM t_completed_quests WHERE cid = ?"
        }
    }
}
