package app.db.tasks

import android.content.ContentValues
import android.database.Cursor
import app.data.BillingLimit
import app.data.FormData
import app.message.DatabaseHelper
import app.message.TransactionCallback
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * Local purchase records (t_purchase, one row per store transaction) and the spending limits
 * per age band saved from the server (t_billing_limit), in app.db.
 */
object PurchaseRecordDao {

    private fun <T> inAppDb(work: TransactionCallback): T? =
        DatabaseHelper.run<T>(SightApplication.instance.applicationContext, "app.db", work)

    /** Maps a t_purchase row the way PurchaseReader does. */
    private fun readRecord(cursor: Cursor): FormData = FormData().apply {
        title = cursor.getString(cursor.getColumnIndex("productId"))
        body = cursor.getString(cursor.getColumnIndex("transactionId"))
        flag = cursor.getInt(cursor.getColumnIndex("finished")) == 1
        note = cursor.getString(cursor.getColumnIndex("purchase_token"))
    }

    private fun findOne(selection: String, value: String): FormData? =
        inAppDb<FormData>(TransactionCallback { db ->
            val cursor = db.query("t_purchase", null, selection, arrayOf(value), null, null, null)
            try {
                if (cursor.moveToFirst()) readRecord(cursor) else null
            } finally {
                cursor.close()
            }
        })

    /** The stored record of a product, or null when there is none. */
    @JvmStatic
    fun findByProductId(productId: String): FormData? = findOne("productId = ?", productId)

    /** The stored record of a store transaction (order id), or null when there is none. */
    @JvmStatic
    fun findByKey(transactionId: String): FormData? = findOne("transactionId = ?", transactionId)

    /** Deletes the record of a store transaction. */
    @JvmStatic
    fun delete(transactionId: String?) {
        inAppDb<Int>(TransactionCallback { db -> db.delete("t_purchase", "transactionId = ?", arrayOf(transactionId)) })
    }

    @JvmStatic
    fun deleteRecord(transactionId: String?) = delete(transactionId)

    /** Stores a purchase the store reported (title: product id, body: order id, note: token), unfinished; a record already stored for the order is kept. */
    @JvmStatic
    fun save(record: FormData) {
        inAppDb<Long>(TransactionCallback { db ->
            val values = ContentValues().apply {
                put("transactionId", record.body)
                put("productId", record.title)
                put("finished", if (record.flag == true) 1 else 0)
                put("purchase_token", record.note)
            }
            db.insertWithOnConflict("t_purchase", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        })
    }

    /** Marks the record of a store transaction as finished (the server took it and the store consumed it). */
    @JvmStatic
    fun markFinished(transactionId: String?) {
        val values = ContentValues().apply { put("finished", 1) }
        inAppDb<Int>(TransactionCallback { db -> db.update("t_purchase", values, "transactionId = ?", arrayOf(transactionId)) })
    }

    /** The saved spending limits by age band, or null when app.db cannot be opened. */
    @JvmStatic
    fun getAll(): MutableList<BillingLimit>? =
        inAppDb<MutableList<BillingLimit>>(TransactionCallback { db ->
            val cursor = db.query("t_billing_limit", null, null, null, null, null, "ageFrom ASC")
            val list = ArrayList<BillingLimit>()
            try {
                while (cursor.moveToNext()) {
                    val limitIndex = cursor.getColumnIndex("spendingLimit")
                    list.add(
                        BillingLimit(
                            cursor.getInt(cursor.getColumnIndex("ageFrom")),
                            cursor.getInt(cursor.getColumnIndex("ageTo")),
                            if (cursor.isNull(limitIndex)) null else cursor.getInt(limitIndex)
                        )
                    )
                }
            } finally {
                cursor.close()
            }
            list
        })
}
