package db

import net.sqlcipher.database.SQLiteDatabase

/** Work done on an open database inside the caller's transaction. */
interface DatabaseTask {
    fun perform(database: SQLiteDatabase): Any?
}
