/*
 * Reads every row of SightAppDeleteData, sorted by Category and then DisplayOrder, into category
 * and message pairs.
 */
package app.db.tasks

import app.error.AppDataItem
import net.sqlcipher.database.SQLiteDatabase
import app.message.TransactionCallback

class LoadDeleteMessagesTask : TransactionCallback {
    override fun execute(db: SQLiteDatabase): Any? {
        val items = ArrayList<AppDataItem>()

        // Sorting happens in SQL, so the returned list keeps that order.
        val cursor = db.query("SightAppDeleteData", null, null, null, null, null, "Category ASC , DisplayOrder ASC")
        cursor.use {
            while (cursor.moveToNext()) {
                try {
                    cursor.getInt(cursor.getColumnIndex("Key"))
                    val category = cursor.getString(cursor.getColumnIndex("Category"))
                    val message = cursor.getString(cursor.getColumnIndex("Message"))
                    cursor.getInt(cursor.getColumnIndex("DisplayOrder"))

                    items.add(AppDataItem(category, message))
                } catch (exception: Exception) {
                    exception.toString()
                    cursor.close()
                    // On any failure the cursor is closed early and an empty list is returned, so
                    // rows already read are dropped; callers cannot tell a failure from an empty
                    // table.
                    return emptyList<AppDataItem>()
                }
            }
        }
        return items
    }
}
