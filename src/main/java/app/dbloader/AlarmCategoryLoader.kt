package app.dbloader

import app.error.AlarmCategory
import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads the alarm categories of sight.sqlite: the SightScheduleCategory rows whose
 * AlarmDisplayOrder is not -1, in ascending alarm display order.
 */
class AlarmCategoryLoader : TransactionCallback {
    override fun execute(db: SQLiteDatabase): Any? {
        val categories = ArrayList<AlarmCategory>()
        val cursor = db.query("SightScheduleCategory", null, "AlarmDisplayOrder != -1", null, null, null, "AlarmDisplayOrder ASC")
        try {
            while (cursor.moveToNext()) {
                categories.add(SearchHistoryDao.toAlarmCategory(cursor))
            }
        } finally {
            cursor.close()
        }
        return categories
    }
}
