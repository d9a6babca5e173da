/*
 * Reads job class rows for display, or the stored acquisition-date row of one character, depending
 * on kind.
 */
package app.db.tasks

import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import com.quanefen.sight.db.dao.app.SightDao
import net.sqlcipher.database.SQLiteDatabase

class JobAcquisitionQuery(val value: String, val kind: Int) : TransactionCallback {
	override fun execute(database: SQLiteDatabase): Any? {
		when (kind) {
			0 -> {
				val suffix: String
				// Only the exact value "schedule" selects jobs with schedule coordinates. Any
				// other value selects jobs with detail coordinates, ordered by UIPriority.
				if (value == "schedule") {
					suffix = " WHERE SightScheduleX IS NOT NULL AND SightScheduleY IS NOT NULL"
				} else {
					suffix = " WHERE SightDetailX IS NOT NULL AND SightDetailY IS NOT NULL ORDER BY UIPriority"
				}
				// The LEFT JOIN keeps jobs that have no matching Role row and leaves their role
				// columns null.
				val cursor = database.rawQuery("SELECT t1.*, t2.Key as RoleKey, t2.SightRoleBgColor as RoleBgColor, t2.SightRoleTextColor as RoleTextColor FROM ClassJob t1 LEFT JOIN Role t2 ON t1.Role = t2.Key" + suffix, null)
				val result = ArrayList<Any>()
				try {
					while (cursor.moveToNext()) {
						result.add(SightDao.readJobClass(cursor))
					}
					return result
				} finally {
					cursor.close()
				}
			}
			else -> {
				val selection = "characterId = ?"
				val args = arrayOf(value)
				val cursor = database.query("t_item_acquisition_date", null, selection, args, null, null, null)
				try {
					// Only the first row for the character is read; when there is none, the result
					// is null.
					if (!cursor.moveToFirst()) return null
					val row = ItemAcquisitionDate()
					row.characterId = cursor.getString(cursor.getColumnIndex("characterId"))
					row.isRetainer = cursor.getInt(cursor.getColumnIndex("isRetainer")) == 1
					row.updatedAt = cursor.getLong(cursor.getColumnIndex("updated"))
					return row
				} finally {
					cursor.close()
				}
			}
		}
	}
}
