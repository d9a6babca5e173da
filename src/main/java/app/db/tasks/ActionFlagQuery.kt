package app.db.tasks

import i6.AcquisitionType
import app.item.search.ActionFlagDao
import android.content.Context
import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model3.ItemActionFlagDto
import net.sqlcipher.database.SQLiteDatabase

class ActionFlagQuery(val actionType: AcquisitionType.ActionKind, val targetId: Int) : TransactionCallback {
	override fun execute(database: SQLiteDatabase): Any? {
	        val dao = ActionFlagDao(database)
	        // Action kinds 5 and 6 are matched by flag id, all others by action id.
	        val col = if (actionType.ordinal == 5 || actionType.ordinal == 6) ActionFlagDao.ColumnKey.flagId.columnName else ActionFlagDao.ColumnKey.actionId.columnName
	        // dao.tableName starts the statement text, so it must hold everything that comes
	        // before WHERE.
	        val query = dao.tableName + " WHERE ActionType = ? AND " + col + " = ? "
	        val cursor = database.rawQuery(query, arrayOf(actionType.code, targetId))
	        try {
	                // Only the first match is returned. No match gives null.
	                if (cursor.moveToFirst()) return ActionFlagDao.readActionFlag(cursor)
	                return null
	        } finally {
	                cursor.close()
	        }
	}

	/** Runs this query on the game database and returns the first matching flag, or null. */
	fun selectAll(context: Context): ItemActionFlagDto? = DatabaseHelper.run(context, "game.sqlite", this)
}
