package app.db.tasks

import android.content.ContentValues
import android.support.v4.media.session.CursorLongUtils
import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model.NotificationSettings
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.BadgeCountDao
import net.sqlcipher.database.SQLiteDatabase

object NotificationBadgeStore : TransactionCallback {
    @JvmStatic
    fun hasBadgeId(type: String, id: String): Boolean {
        // The helper is forced non-null, so a database that cannot be opened throws here, before
        // any transaction handling starts.
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, "app.db")!!
        // All reads, writes and the ending of the transaction go through the handle returned here,
        // not through dbHelper.db directly.
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        var result: Boolean
        try {
            result = BadgeCountDao(dbInstance).hasBadgeId(type, id)
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
        return result
    }

    @JvmStatic
    fun getBadgeCount(): Int {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        var result: Int
        try {
            // The type is fixed to "chat", so this returns only the chat badge count, whatever
            // other types are stored.
            result = BadgeCountDao(dbInstance).getBadgeCount("chat")
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
        return result
    }

    @JvmStatic
    fun removeBadgeId(type: String, id: String) {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        try {
            // Deletes every row matching both type and id; a pair that is not stored deletes
            // nothing and still commits.
            dbInstance.delete("t_notification_badge_ids", "type = ? AND id = ?", arrayOf(type, id))
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
    }

    @JvmStatic
    fun updateBadgeCount(count: Int, type: String) {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        try {
            // The count is written as given with no range check, unlike decrementBadgeCount, which
            // stops at zero.
            BadgeCountDao(dbInstance).setBadgeCount(count, type)
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
    }

    @JvmStatic
    fun saveBadgeCounts(badgeCounts: NotificationSettings) {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        try {
            val dao = BadgeCountDao(dbInstance)
            // A null chat or schedule count throws before setTransactionSuccessful; if schedule is
            // null, the chat count already written is rolled back with it, so neither is saved.
            dao.setBadgeCount(badgeCounts.chat!!, "chat")
            dao.setBadgeCount(badgeCounts.schedule!!, "schedule")
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
    }

    @JvmStatic
    fun addBadgeId(type: String, id: String) {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        try {
            // Only insert ids that are not stored yet
            if (!BadgeCountDao(dbInstance).hasBadgeId(type, id)) {
                val values = ContentValues()
                values.put("type", type)
                values.put("id", id)
                // The check and the insert run in one transaction, so calling addBadgeId twice
                // with the same pair leaves a single row.
                dbInstance.insert("t_notification_badge_ids", null, values)
            }
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
    }

    @JvmStatic
    fun decrementBadgeCount(type: String) {
        val dbName = "app.db"
        val dbHelper = DatabaseHelper.getDatabase(SightApplication.instance.applicationContext, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        try {
            val dao = BadgeCountDao(dbInstance)
            // Reading and writing inside one transaction keeps the step atomic: a count of 3
            // becomes 2, while 0 or a negative stored value is left unchanged, so this method
            // never pushes a count below zero.
            val count = dao.getBadgeCount(type)
            if (count > 0) {
                dao.setBadgeCount(count - 1, type)
            }
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
    }

    @JvmStatic
    fun runSearchQuery(query: String, dbName: String): Boolean {
        val context = SightApplication.instance.applicationContext
        // The caller's SQL runs on the database named by dbName rather than on app.db.
        val storageQuery = StorageQuery(query, 0)
        val dbHelper = DatabaseHelper.getDatabase(context, dbName)!!
        val dbInstance = CursorLongUtils.executePragma(dbHelper, dbHelper.db, "PRAGMA main.locking_mode = NORMAL")
        var result: Any?
        try {
            result = storageQuery.execute(dbInstance)
            dbInstance.setTransactionSuccessful()
        } finally {
            dbInstance.endTransaction()
        }
        // The cast happens after the transaction has ended; a result that is not a Boolean,
        // including null, throws here.
        return result as Boolean
    }

    /**
     * Entry point when the object runs as a transaction callback; a null handle throws at once.
     */
    override fun execute(dbInstance: SQLiteDatabase?): Any? {
        var chatCount = 0
        var scheduleCount = 0
        // Every row and column of the count table is read; the loop keeps only the rows whose type
        // is "chat" or "schedule" and ignores any other type.
        val cursor = dbInstance!!.query("t_notification_badge_count", null, null, null, null, null, null)
        try {
            while (cursor.moveToNext()) {
                val type: String = cursor.getString(cursor.getColumnIndex("type"))
                val index = cursor.getColumnIndex("count")
                // A type with no row keeps 0, and if a type appears in several rows, the last row
                // read wins; rows chat=4 and schedule=1 give NotificationSettings(4, 1).
                if (type == "chat") {
                    chatCount = cursor.getInt(index)
                } else if (type == "schedule") {
                    scheduleCount = cursor.getInt(index)
                }
            }
            return NotificationSettings(chatCount, scheduleCount)
        } finally {
            // The cursor is closed even when reading a column throws, and also after the return
            // value has been built.
            cursor.close()
        }
    }
}
