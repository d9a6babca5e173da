/*
 * Splits a calendar instant into a millisecond time, a four-digit clock value and an hour, all
 * read in the given zone, while the code is stored as given. With 09:05 in that zone, "0905"
 * parses to hhmm 905 and "09" to hour 9. A null calendar sets all three to 0, the same hhmm and
 * hour as midnight.
 */
package app.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class ZonedTime(val code: Int, zone: TimeZone, calendar: Calendar?) {
    val timeMillis: Long
    val hhmm: Int
    val hour: Int

    init {
        val hhmmDateFormat = SimpleDateFormat("HHmm")
        val hhDateFormat = SimpleDateFormat("HH")
        hhmmDateFormat.timeZone = zone
        hhDateFormat.timeZone = zone
        if (calendar == null) {
            timeMillis = 0
            hhmm = 0
            hour = 0
        } else {
            timeMillis = calendar.timeInMillis
            hhmm = hhmmDateFormat.format(calendar.timeInMillis).toInt()
            hour = hhDateFormat.format(calendar.timeInMillis).toInt()
        }
    }
}
