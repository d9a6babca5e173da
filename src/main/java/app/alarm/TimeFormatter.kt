/*
 * Turns alarm hours and minutes, and countdown lengths in milliseconds, into display strings.
 * formatTime sets the hour and minute on a Calendar and formats it with a pattern picked from the
 * hideHour flag and the stored 24-hour setting. formatTimeWithAmPm builds on it and adds an am or
 * pm label in 12-hour mode. formatRemainingTime splits milliseconds into rounded-up parts and
 * fills a named resource format string.
 */
package app.alarm

import android.content.Context
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils
import java.text.SimpleDateFormat
import java.util.Calendar

object TimeFormatter {

    @JvmStatic
    fun formatTime(hour: Int, minute: Int, hideHour: Boolean): String {
        // May be null when no activity is tracked, in which case the built-in patterns replace the
        // localized ones.
        val context = SightApplication.instance.activityTracker.currentActivity
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val locale = SettingUtil.getAppLocale()
        // In "--:mm" the dashes and colon are literal text, so only the minute field is filled.
        val pattern: String = if (hideHour) {
            "--:mm"
        } else {
            if (SettingUtil.getBoolean("time_format_24_hour", true)) {
                context?.getString(R.string.DATE_format_alarm_hm_24h) ?: "H:mm"
            } else {
                context?.getString(R.string.DATE_format_alarm_hm_12h) ?: "h:mm"
            }
        }
        val time = SimpleDateFormat(pattern, locale)
        return time.format(calendar.time)
    }

    @JvmStatic
    fun formatTimeWithAmPm(context: Context, hour: Int, minute: Int): String {
        var timeWithAmPm = formatTime(hour, minute, false)
        val is24hTimeFormat = SettingUtil.getBoolean("time_format_24_hour", true)
        if (!is24hTimeFormat) {
            val use24hTimeFormat = SettingUtil.getBoolean("time_format_24_hour", true)
            timeWithAmPm += " "
            timeWithAmPm += if (use24hTimeFormat) {
                ""
            } else {
                // Picked from the raw hour, so 13 gives pm and 0 gives am.
                val amPm = if (hour >= 12)
                    context.getString(R.string.common_time_pm)
                else
                    context.getString(R.string.common_time_am)
                "" + amPm
            }
        }
        return timeWithAmPm
    }

    @JvmStatic
    fun formatRemainingTime(context: Context, millis: Long): String {
        // Seconds left within the current minute, rounded up: 45000 ms gives 45.
        val sec = Math.ceil(((millis % 60000)).toDouble() / 1000);
        // Minutes within the hour, rounded up: 90000 ms gives 2, and 3599500 ms gives 60, which
        // the next lines turn into 1 hour 0 minutes.
        val min = if (millis < 60000) {
            0;
        } else {
            Math.ceil(((millis % 3600000)).toDouble() / 60000).toInt();
        }
        // 60 rounded-up minutes roll over into the next hour
        val hrStr = ((millis / 3600000) + if (min == 60) 1 else 0).toInt();
        val minStr = if (min == 60) 0 else min;
        val secStr = Math.ceil(sec).toInt();

        // The largest nonzero unit picks the format, so seconds show only when less than a minute
        // remains.
        return if (hrStr > 0) {
            ResourceUtil.formatString(
                context,
                "format_time_after_hhmm",
                StringUtils.arrayToList<Any>(arrayOf(hrStr.toString(), minStr.toString()))
            );
        } else if (minStr > 0) {
            ResourceUtil.formatString(
                context,
                "format_time_after_minute",
                StringUtils.wrapInList(minStr.toString())
            );
        } else {
            if (secStr > 0) {
                ResourceUtil.formatString(
                    context,
                    "format_time_after_second",
                    StringUtils.wrapInList(secStr.toString())
                );
            } else {
                // Reached when millis is zero or below, so the text shows zero seconds.
                ResourceUtil.formatString(
                    context, "format_time_after_second", StringUtils.wrapInList("0"))
            }
        }
    }
}
