/*
 * Loads the schedule categories whose DisplayOrder is not -1, in ascending DisplayOrder, turning
 * each row into an object.
 */
package app.db.tasks

import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

class LoadScheduleCategoriesTask : TransactionCallback {
    override fun execute(db: SQLiteDatabase): Any? {
        val categoryList = ArrayList<Any>()

        // A DisplayOrder of -1 keeps a category out of the result.
        val cursor = db.query("SightScheduleCategory", null, "DisplayOrder != -1", null, null, null, "DisplayOrder ASC")
        try {
            while (cursor.moveToNext()) {
                categoryList.add(SearchHistoryDao.toScheduleCategory(cursor))
            }
        } finally {
            cursor.close()
        }
        return categoryList
    }
}
