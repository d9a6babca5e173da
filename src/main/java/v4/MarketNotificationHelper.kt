package v4

import android.support.v4.media.session.a_2
import app.error.TimeRange
import app.message.DatabaseHelper
import app.model.MarketFavoriteSetting
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.SightTableDao
import java.util.TimeZone

/** The market favourite notification timeframes (SightNotificationTimeframe of sight.sqlite). */
object MarketNotificationHelper {

    /** Every timeframe of the table, shown in [timeZone]; empty when the database can't be opened. */
    @JvmStatic
    fun getMarketNotificationTimeframes(timeZone: TimeZone): List<MarketFavoriteSetting> {
        val databaseHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            ?: return emptyList()
        val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
        val ranges: List<*>
        try {
            ranges = SightTableDao(3, database).loadAll()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return ranges.filterIsInstance<TimeRange>().map { MarketFavoriteSetting(it, timeZone, null, null) }
    }
}
