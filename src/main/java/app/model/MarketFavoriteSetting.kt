package app.model

import app.error.TimeRange
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A market favourite notification timeframe (from SightNotificationTimeframe) shown in the user's
 * time zone. [time] is the value sent to the server, -1 for "no notification"; [startAt] and
 * [endAt] override the start and end hours (UTC) of the range when given.
 */
class MarketFavoriteSetting(
    val range: TimeRange,
    val timeZone: TimeZone,
    val startAt: Date?,
    val endAt: Date?,
) : Serializable {
    val time: Int get() = range.param
    val timeframe: Int get() = range.key

    /** Start and end of the timeframe as local "HH:mm" texts, for the format_timeframe template. */
    fun timeframeLabel(): List<String> = listOf(format(startAt, range.start), format(endAt, range.end))

    fun args(): List<String> = timeframeLabel()

    private fun format(date: Date?, utcHour: Int): String {
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = this@MarketFavoriteSetting.timeZone }
        val at = date ?: Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.HOUR_OF_DAY, utcHour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        return formatter.format(at)
    }
}
