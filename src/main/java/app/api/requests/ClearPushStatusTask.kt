/*
 * Sets pushStatus to false on every row of t_market_listing_retainer_selection in app.db. It then
 * calls the optional callback with its argument unchanged, even when no database helper is
 * returned.
 */
package app.api.requests

import android.content.ContentValues
import android.support.v4.media.session.a_2
import app.message.DatabaseHelper
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class ClearPushStatusTask(private val onComplete: ((Void?) -> Unit)?) : Function1<Void?, Unit> {
	override fun invoke(r: Void?) {
		val context = SightApplication.R.applicationContext
		val helper = DatabaseHelper.getDatabase(context, "app.db")
		var updated: Boolean? = false

		if (helper != null) {
			val db: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")

			try {
				val values = ContentValues()
				values.put("pushStatus", false)
				// A null where-clause matches all rows, so updated is true only when at least one
				// row changed.
				updated = db.update("t_market_listing_retainer_selection", values, null, null) > 0
				db.setTransactionSuccessful()

			} finally {
				db.endTransaction()
			}
		}

		updated!!

		onComplete?.invoke(r)
	}
}
