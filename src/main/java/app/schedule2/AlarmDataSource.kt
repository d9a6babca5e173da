package app.schedule2

import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase

/** Where the stored schedule alarms come from: the clock they are compared with and the alarms read in a transaction. */
interface AlarmDataSource : TransactionCallback {
    fun currentTimeMillis(): Long

    fun loadAlarms(db: SQLiteDatabase): Any?

    override fun execute(db: SQLiteDatabase): Any? = loadAlarms(db)
}
