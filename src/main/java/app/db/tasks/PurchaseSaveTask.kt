/*
 * Works as a TransactionCallback whose execute empties t_billing_limit and then inserts one row
 * per limit. PurchaseRecordDao.getAll reads these rows back ordered by ageFrom.
 */
package app.db.tasks

import android.content.ContentValues
import app.data.BillingLimit
import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase

/** Replaces the saved spending limits (t_billing_limit) with those from the server. */
class PurchaseSaveTask(private val limits: List<BillingLimit>?) : TransactionCallback {

    override fun execute(db: SQLiteDatabase): Boolean {
        // Clearing first means a null or empty list leaves no limits saved, and bands absent from
        // the new list do not stay behind.
        db.delete("t_billing_limit", null, null)
        for (limit in limits.orEmpty()) {
            val values = ContentValues().apply {
                put("ageFrom", limit.ageFrom)
                put("ageTo", limit.ageTo)
                // A missing limit is stored as SQL NULL, and getAll turns that back into a null
                // spendingLimit rather than 0.
                if (limit.limit == null) putNull("spendingLimit") else put("spendingLimit", limit.limit)
            }
            db.insert("t_billing_limit", null, values)
        }
        return true
    }
}
