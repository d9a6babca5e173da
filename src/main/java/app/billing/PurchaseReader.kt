/*
 * Reads every row of the purchase table into a list of FormData, one object per row, inside a
 * database callback. Its companion flattens a tree of ProductStore objects into one ordered set.
 */
package app.billing

import app.data.FormData
import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.SightDao
import net.sqlcipher.database.SQLiteDatabase
import java.util.LinkedHashSet

class PurchaseReader : TransactionCallback {
    override fun execute(database: SQLiteDatabase): Any {
        var mode = SightDao.MODE_UNSET
        // All selection, grouping and ordering arguments are null, so this reads every row in
        // whatever order the database returns.
        val purchases = database.query("t_purchase", null, null, null, null, null, null)
        val arrayList = ArrayList<FormData?>()
        try {
            while (purchases.moveToNext()) {
                val syncRequest = FormData()
                val productId = purchases.getString(purchases.getColumnIndex("productId"))
                syncRequest.title = productId
                val transactionId = purchases.getString(purchases.getColumnIndex("transactionId"))
                syncRequest.body = transactionId
                val finished = purchases.getInt(purchases.getColumnIndex("finished"))
                // Only a stored value of exactly 1 counts as finished, so 0, 2 or any other number
                // becomes false.
                syncRequest.flag = finished == 1
                val purchaseToken = purchases.getString(purchases.getColumnIndex("purchase_token"))
                syncRequest.note = purchaseToken
                arrayList.add(syncRequest)
            }
            return arrayList
        } finally {
            // Closing here releases the cursor whether the loop completes or a column read throws.
            purchases.close()
        }
    }

    companion object {
        /**
         * Walks depth-first, adding each store before its children, so the LinkedHashSet keeps
         * parent-before-child order. Repeats are dropped by the sessionId-based equals.
         */
        @JvmStatic
        fun collectChildren(list: List<ProductStore>, set: LinkedHashSet<ProductStore>) {
            for (sessionCarrier in list) {
                set.add(sessionCarrier)
                collectChildren(sessionCarrier.children, set)
            }
        }
    }
}
