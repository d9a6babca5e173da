package timeutil

import java.util.Calendar

/** Rounds calendars to unit boundaries. */
object DateRounding {
    /**
     * Moves [calendar] forward to the start of the next [field] unit: every smaller field is
     * cleared and one unit is added. Weeks start on the calendar's first day of the week, so a
     * Wednesday rounded by WEEK_OF_YEAR gives the following week start at 00:00.
     */
    @JvmStatic
    fun ceiling(calendar: Calendar, field: Int) {
        if (field != Calendar.MILLISECOND) calendar.set(Calendar.MILLISECOND, 0)
        if (field == Calendar.MILLISECOND) {
            calendar.add(Calendar.MILLISECOND, 1)
            return
        }
        if (field != Calendar.SECOND) calendar.set(Calendar.SECOND, 0)
        if (field == Calendar.SECOND) {
            calendar.add(Calendar.SECOND, 1)
            return
        }
        if (field != Calendar.MINUTE) calendar.set(Calendar.MINUTE, 0)
        if (field == Calendar.MINUTE) {
            calendar.add(Calendar.MINUTE, 1)
            return
        }
        if (field != Calendar.HOUR && field != Calendar.HOUR_OF_DAY) calendar.set(Calendar.HOUR_OF_DAY, 0)
        when (field) {
            Calendar.HOUR, Calendar.HOUR_OF_DAY -> calendar.add(Calendar.HOUR_OF_DAY, 1)
            Calendar.DATE, Calendar.DAY_OF_YEAR, Calendar.DAY_OF_WEEK -> calendar.add(Calendar.DATE, 1)
            Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH -> {
                val daysFromWeekStart = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
                calendar.add(Calendar.DATE, 7 - daysFromWeekStart)
            }
            Calendar.MONTH -> {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.MONTH, 1)
            }
            Calendar.YEAR -> {
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                calendar.add(Calendar.YEAR, 1)
            }
            else -> throw IllegalArgumentException("The field $field is not supported")
        }
    }
}
