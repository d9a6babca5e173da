/*
 * Records the selected retainer in the selection table with an expiry derived from the current
 * week, then reloads the retainers and updates the select view. The expiry is computed as local
 * midnight, rounded by week, minus one millisecond, plus one week; the row is inserted or updated
 * in one transaction.
 */
package app.schedule

import android.content.ContentValues
import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.db.dao.app.RetainerDao
import app.message.DatabaseHelper
import java.util.Calendar
import app.data.MarketEntry
import net.sqlcipher.database.SQLiteDatabase
import app.db.tasks.RetainerDao as RetainerSelectionLoader
import timeutil.DateRounding

class RetainerSelectionSaver2(
    private val selection: MarketEntry,
    private val state: MarketListingRetainerPresenter,
) : (Void?) -> Unit {

    override fun invoke(dummy: Void?) {
        val today = Calendar.getInstance()
        val todayMs = today.getTimeInMillis()
        val calendarCel = DateUtil.DAYS_OF_WEEK

        val nowCal = Calendar.getInstance()
        nowCal.setTimeInMillis(todayMs)
        // Zeroing every field below the day gives local midnight today, so the result does not
        // depend on the time of day.
        nowCal.set(Calendar.HOUR_OF_DAY, 0)
        nowCal.set(Calendar.MINUTE, 0)
        nowCal.set(Calendar.SECOND, 0)
        nowCal.set(Calendar.MILLISECOND, 0)
        val startOfToday = nowCal.getTime()
        if (startOfToday == null) {
            throw IllegalArgumentException("The date must not be null")
        }

        val sundayCal = Calendar.getInstance()
        sundayCal.setTime(startOfToday)
        DateRounding.ceiling(sundayCal, Calendar.WEEK_OF_YEAR)
        val endOfStartWeek = sundayCal.getTime()
        if (endOfStartWeek == null) {
            throw IllegalArgumentException("The date must not be null")
        }

        val weekStartCal = Calendar.getInstance()
        weekStartCal.setTime(endOfStartWeek)
        // If the week ceiling gives a Monday at 00:00:00.000, this yields the Sunday before at
        // 23:59:59.999, and the add below moves it to the following Sunday at that time.
        weekStartCal.add(Calendar.MILLISECOND, -1)
        today.setTimeInMillis(weekStartCal.getTime().getTime())
        today.add(Calendar.WEEK_OF_YEAR, 1)

        val retainerId = selection.entry.retainerId
        val expiryMs = today.getTimeInMillis()

        val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
        val saved: Boolean? = if (helper == null) {
            null
        } else {
            // Opens the database and begins a transaction
            val db: SQLiteDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                var ok = false
                val c = RetainerDao.VERSION
                val cv = ContentValues()
                cv.put("retainerId", retainerId)
                cv.put("expiryDate", expiryMs)

                // With CONFLICT_IGNORE, a clashing row makes the insert return -1 instead of
                // throwing, which sends control to the update.
                val insertResult = db.insertWithOnConflict(
                    "t_market_listing_retainer_selection", null, cv,
                    SQLiteDatabase.CONFLICT_IGNORE
                )

                if (insertResult == -1L) {
                    val rowsUpdated = db.update(
                        "t_market_listing_retainer_selection", cv,
                        "retainerId = ?", arrayOf(retainerId)
                    )
                    // ok stays false if the update matched no row for this retainerId.
                    ok = rowsUpdated > 0
                } else {
                    ok = true
                }
                db.setTransactionSuccessful()
                ok
            } finally {
                db.endTransaction()
            }
        }

        // Throws when no database helper was available, since saved is then null.
        val success = saved!!
        val refreshed = RetainerSelectionLoader.getRetainersWithSelection()

        var view = state.marketListingRetainerSelectView
        // The full list is shown only when the insert or update succeeded.
        if (success) {
            view.showNotices(refreshed)
        }

        // Runs whether or not the save succeeded; only the first retainer with the same id is
        // shown, and nothing if none matches.
        val targetId = selection.entry.retainerId
        for (r in refreshed) {
            if (targetId == r.entry.retainerId) {
                view.showNotice(r)
                return
            }
        }
    }
}
