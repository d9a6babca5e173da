/*
 * Stores a retainer's market data, then reopens that retainer's stored selection. For non-null
 * data it works through these steps in order. An ActionDispatcher transaction runs, then
 * RetainerListingWriter writes the listings, each on "app.db" opened with
 * CursorLongUtils.openWithPragma. Next, StorageQueries.setCharacterFlag is called with the current
 * time. An insert-or-replace row then goes into the selection table. Last, the selections are read
 * again and the matching entry goes to dismissNotice.
 */
package app.schedule

import android.support.v4.media.session.CursorLongUtils
import app.data.MarketEntry
import app.db.tasks.RetainerListingWriter
import app.db.tasks.RetainerDao as RetainerSelectionQueries
import app.db.tasks.StorageQueries
import app.message.DatabaseHelper
import app.model.RetainerMarketData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.RetainerDao
import net.sqlcipher.database.SQLiteStatement
import ui.listener.ActionDispatcher
import java.util.Calendar

class RetainerSelectionSaver(private val retainer: MarketEntry, private val viewModel: MarketListingRetainerPresenter) :
    Function1<RetainerMarketData?, Unit> {
    override fun invoke(data: RetainerMarketData?) {
        if (data == null) return
        val retainerId = retainer.entry.retainerId

        val reset = ActionDispatcher(2, retainerId, data)
        val appContext = SightApplication.instance.applicationContext
        val dbHelper = DatabaseHelper.getInstance(appContext, "app.db")
        // A null helper skips this block without error, and the later steps still run.
        if (dbHelper != null) {
            val writableDb = CursorLongUtils.openWithPragma(
                dbHelper,
                dbHelper.passphrase,
                "PRAGMA main.locking_mode = NORMAL"
            )
            // setTransactionSuccessful runs only if onTransaction returns normally. endTransaction
            // in finally then keeps or discards the work.
            try {
                reset.onTransaction(writableDb)
                writableDb.setTransactionSuccessful()
            } finally {
                writableDb.endTransaction()
            }
        }

        val listings = data.listings
        val writer = RetainerListingWriter(retainerId, listings)
        val dbHelper3 = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        )
        if (dbHelper3 != null) {
            val writableDb2 = CursorLongUtils.openWithPragma(
                dbHelper3,
                dbHelper3.passphrase,
                "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                writer.writeTo(writableDb2)
                writableDb2.setTransactionSuccessful()
            } finally {
                writableDb2.endTransaction()
            }
        }

        // The flag is set with the current time in milliseconds even when both database blocks
        // above were skipped.
        StorageQueries.setCharacterFlag(
            Calendar.getInstance().getTimeInMillis(),
            retainerId,
            true
        )

        val registeredTown: Int = data.town
        val taxRate: Int = data.taxRate
        val characters = data.characters

        // Entries with status 2 are not counted as listings
        var listingCount = 0
        // For example, statuses 1, 2 and 0 give a listingCount of 2.
        for (character in characters) {
            if (character.status == 2) {
                continue
            }
            listingCount++
        }

        // result stays null when no database helper is available, and the !! below then throws
        // NullPointerException.
        var result: Boolean? = null
        run {
            val dbHelper4 = DatabaseHelper.getInstance(
                SightApplication.instance.applicationContext,
                "app.db"
            )
            if (dbHelper4 != null) {
                val db = CursorLongUtils.openWithPragma(
                    dbHelper4,
                    dbHelper4.passphrase,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                val stmt: SQLiteStatement
                // If compiling or binding the first four values fails, the transaction is ended
                // before the rethrow, so it is not left open.
                try {
                    val table = RetainerDao.VERSION
                    stmt = db.compileStatement(
                        "INSERT OR REPLACE INTO t_market_listing_retainer_selection(retainerId, registeredTown, taxRate, listingCount, pushStatus) VALUES (?,?,?,?,?)"
                    )
                    stmt.bindString(1, retainerId)
                    stmt.bindLong(2, registeredTown.toLong())
                    stmt.bindLong(3, taxRate.toLong())
                    stmt.bindLong(4, listingCount.toLong())
                } catch (t: Throwable) {
                    db.endTransaction()
                    throw t
                }
                // pushStatus is 1 for an enabled retainer and 0 otherwise.
                val pushStatusValue = if (retainer.enabled) 1L else 0L
                try {
                    stmt.bindLong(5, pushStatusValue)
                    stmt.execute()
                    stmt.close()
                    result = true
                    // Success is marked only after execute and close. A throw from either ends the
                    // transaction unmarked, so the row is discarded.
                    db.setTransactionSuccessful()
                } catch (t: Throwable) {
                    db.endTransaction()
                    throw t
                }
                // This is reached only on success, because each catch path already ended the
                // transaction and rethrew.
                db.endTransaction()
            }
        }
        result!!

        // Re-reads the stored selections and opens the items of this retainer with its stored
        // selection. Nothing is opened if none matches.
        val it = RetainerSelectionQueries.getRetainersWithSelection().iterator()
        var selectedMarketEntry: MarketEntry? = null
        while (it.hasNext()) {
            val item = it.next()
            // Matching is by retainerId. Null items are skipped, and the first match wins.
            if (item != null && item.entry.retainerId == retainer.entry.retainerId) {
                selectedMarketEntry = item
                break
            }
        }

        val selected = selectedMarketEntry
        if (selected != null) {
            viewModel.marketListingRetainerSelectView.dismissNotice(selected)
        }
    }
}
