/*
 * Stores and removes chat reaction rows through Room. One insertion adapter and two shared delete
 * statements are built once against the same database and reused on every call. Each public method
 * asserts it is not inside a suspending transaction, opens a transaction, runs its statement and
 * ends the transaction in finally. A thrown exception therefore skips setTransactionSuccessful,
 * and the work is rolled back.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.FirestoreChatReactionDto

/** The database's reaction DAO, bound to [__db]; every write runs in its own transaction. */
class FirestoreChatReactionDao_Impl(private val __db: RoomDatabase) : FirestoreChatReactionDao {
    private val __insertAdapter = object : EntityInsertionAdapter<FirestoreChatReactionDto>(__db) {
        // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing. Within
        // one insertAll, a later duplicate item overwrites an earlier one.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_firestorechat_reactions` (`cid`,`timestamp`,`message_uuid`,`my_cid`,`emoji_tag`,`display_order`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatReactionDto) {
            statement.bindString(1, entity.cid)
            statement.bindLong(2, entity.timestamp)
            statement.bindString(3, entity.messageUUID)
            statement.bindString(4, entity.myCID)
            statement.bindString(5, entity.emojiTag)
            // bindLong takes a Long, so displayOrder is widened before binding.
            statement.bindLong(6, entity.displayOrder.toLong())
        }
    }

    private val __deleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_reactions"
    }

    private val __deleteByUuid = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_reactions WHERE message_uuid = ? AND my_cid = ?"
    }

    override fun insertAll(items: List<FirestoreChatReactionDto>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // All items go in under one transaction: either every row is stored or, on an
            // exception, none is.
            __insertAdapter.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteAll() {
        __db.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction and released only after endTransaction,
        // so the shared compiled statement is not reused while this delete is running.
        val stmt = __deleteAll.acquire()
        __db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteAll.release(stmt)
        }
    }

    override fun deleteByUuid(uuid: String, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val stmt = __deleteByUuid.acquire()
        // Placeholders bind in order, message_uuid then my_cid. Only rows matching both are
        // removed, so other cids' reactions on the same message remain.
        stmt.bindString(1, uuid)
        stmt.bindString(2, myCid)
        __db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteByUuid.release(stmt)
        }
    }
}
