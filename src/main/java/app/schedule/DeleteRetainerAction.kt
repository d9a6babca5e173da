/*
 * Clears local records for one retainer, then asks the market API for fresh retainer data. The
 * first block runs ItemRecordTask built with the retainer id and the constant 3. The second
 * deletes the retainer's rows from t_transaction_history. Each block gets its own handle on app.db
 * and commits on its own, so the first block's work is already committed when the second runs. The
 * request then goes out in the background, with RetainerSelectionSaver, ErrorDismissHandler2 and
 * RetainerFetchErrorHandler handling success, error and completion.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.RetainerInfoRequestData
import app.db.tasks.ItemRecordTask
import app.message.DatabaseHelper
import app.data.MarketEntry
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class DeleteRetainerAction(private val retainer: MarketEntry, private val view: MarketListingRetainerPresenter) :
    (Void?) -> kotlin.Unit {
    override fun invoke(p1: Void?) {
        // An exception from execute propagates out of the finally, so neither the history delete
        // nor the API request runs.
        run {
            val retainerId = retainer.entry.retainerId
            val app = SightApplication.instance
            val work =
                ItemRecordTask(
                    retainerId,
                    3
                )
            val helper = DatabaseHelper.getInstance(app.applicationContext, "app.db")
            helper?.apply {
                val db: SQLiteDatabase =
                    android.support.v4.media.session.a_2.p(this, password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // An empty id skips the task but still marks the transaction successful.
                    if (retainerId.isNotEmpty()) work.execute(db)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
        run {
            val id = retainer.entry.retainerId
            val app = SightApplication.instance
            val helper = DatabaseHelper.getInstance(app.applicationContext, "app.db")
            helper?.apply {
                val db: SQLiteDatabase =
                    android.support.v4.media.session.a_2.p(this, password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val table = "t_transaction_history"
                    val key = "retainerId"
                    // With a null or empty id, both the where clause and its args are null. In
                    // that case no rows are deleted from t_transaction_history.
                    val args: Array<String>? = if (!id.isNullOrEmpty()) {
                        arrayOf(id)
                    } else {
                        null
                    }
                    val whereClause = if (!id.isNullOrEmpty()) {
                        "$key = ?"
                    } else {
                        null
                    }
                    if (whereClause != null) {
                        db.delete(table, whereClause, args)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
        val api = MarketApi.accessor.get()
        val retainerId = retainer.entry.retainerId
        api.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = RetainerInfoRequestData(retainerId),
                onSuccess = RetainerSelectionSaver(retainer, view),
                onError = ErrorDismissHandler2(view),
                onCompleted = RetainerFetchErrorHandler(view),
                showProgress = false,
                isBackground = true
            )
        )
    }
}
