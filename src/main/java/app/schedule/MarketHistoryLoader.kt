/*
 * Loads a retainer's sales history and hands the resulting list to a tag view. loadHistory builds
 * an Observer around an AsyncTaskCallback and passes it to the ChatSession's load. In that
 * callback, doInBackground opens the SQLCipher database with the helper's passphrase and runs
 * RetainerTransactionHistoryQuery inside a transaction. onPostExecute then casts the returned
 * value to a sale list for showTags.
 */
package app.schedule

import android.content.Context
import android.support.v4.media.session.CursorLongUtils
import app.db.tasks.RetainerTransactionHistoryQuery
import app.message.DatabaseHelper
import app.message.Observer
import app.ui.util.ChatSession
import app.sight.repository.TagView
import app.model.ListingModels
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class MarketHistoryLoader(
    private val marketSalesHistoryView: TagView,
    private val historyLoader: ChatSession
) {
    /**
     * Queries retainer sales history in the background and shows the resulting sales as tags.
     */
    fun loadHistory(retainerId: String) {
        val marketTransactionHistoryObserver = Observer(object : Observer.AsyncTaskCallback<Any?> {
            override fun onPreExecute() {
            }

            override fun onPostExecute(result: Any?) {
                // Expects the list of sales returned by doInBackground.
                val tags = result as List<ListingModels.MarketSaleItem>
                marketSalesHistoryView.showTags(tags)
            }

            override fun doInBackground(): Any {
                val context: Context = SightApplication.instance.applicationContext
                val historyQuery = RetainerTransactionHistoryQuery(retainerId)
                val helper = DatabaseHelper.get(context, "app.db")
                // Without a helper no query runs, and the null result becomes an empty list below,
                // so onPostExecute still receives a list.
                val result: Any? = if (helper == null) {
                    null
                } else {
                    val database: SQLiteDatabase =
                        CursorLongUtils.beginTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    // The transaction is marked successful only after execute returns, and finally
                    // always ends it, so a throwing query ends the transaction without that mark.
                    try {
                        val value = historyQuery.execute(database)
                        database.setTransactionSuccessful()
                        value
                    } finally {
                        database.endTransaction()
                    }
                }
                return (result ?: emptyList<ListingModels.MarketSaleItem>()) as List<*>
            }
        })
        historyLoader.load(marketTransactionHistoryObserver)
    }
}
