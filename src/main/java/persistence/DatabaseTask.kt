package persistence

import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase

/** Database work written as query: running the callback runs the query. */
interface DatabaseTask : TransactionCallback {
    override fun query(db: SQLiteDatabase): Any?

    override fun execute(db: SQLiteDatabase): Any? = query(db)
}
