/*
 * When the awaited call completes, runs an ItemDbTask for the entry's item and amount inside a
 * SQLCipher transaction. If that succeeds, it logs an event through CursorUtil.logEvent and
 * updates the shop title. A missing helper, a non-Boolean result or false ends the handler
 * silently.
 */
package app.schedule

import android.content.Context
import android.support.v4.media.session.CursorLongUtils
import dc.CursorUtil
import app.db.tasks.ItemDbTask
import app.message.DatabaseHelper
import app.model.ItemData
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

class MarketTransactionHandler(
    private val entry: ItemData.ItemEntry2,
    private val amount: Int,
    private val callback: Callback,
    private val currencyType: Int
) : (Void?) -> Unit {

    override fun invoke(p1: Void?) {
        val itemId = entry.item.itemId
        val context: Context = SightApplication.instance.applicationContext
        val db = ItemDbTask(itemId, amount, 1)
        val helper = DatabaseHelper.get(context, "app.db")
        val result: Any? = if (helper == null) {
            null
        } else {
            val database: SQLiteDatabase =
                CursorLongUtils.beginTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = db.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        // The as? cast turns null or any non-Boolean into false, so only a true result goes on.
        val success = result as? Boolean ?: false
        if (!success) return
        // The point event name is used only when currencyType equals callback.pointCurrencyType;
        // any other currency type logs the coin event name.
        val name = if (currencyType == callback.pointCurrencyType) "Point_Paid_Market_Sell_Change" else "Coin_Paid_Market_Sell_Change"
        CursorUtil.logEvent(callback.context, name, null)
        callback.view.showShopTitle(entry.item.itemId, entry.item.itemId)
    }
}
