package dates

import java.util.Calendar

/** Calendar helpers. */
object CalendarUtil {
    private val fieldsBelow = listOf(
        Calendar.YEAR to Calendar.MONTH,
        Calendar.MONTH to Calendar.DAY_OF_MONTH,
        Calendar.DAY_OF_MONTH to Calendar.HOUR_OF_DAY,
        Calendar.HOUR_OF_DAY to Calendar.MINUTE,
        Calendar.MINUTE to Calendar.SECOND,
        Calendar.SECOND to Calendar.MILLISECOND
    )

    /**
     * Truncates [calendar] in place to the start of its current [field] (a Calendar field such as
     * Calendar.YEAR or Calendar.DATE): every smaller field is reset to its minimum.
     */
    @JvmStatic
    fun truncate(calendar: Calendar, field: Int) {
        val start = when (field) {
            Calendar.DATE, Calendar.DAY_OF_YEAR, Calendar.DAY_OF_WEEK -> Calendar.DAY_OF_MONTH
            Calendar.HOUR -> Calendar.HOUR_OF_DAY
            else -> field
        }
        val index = fieldsBelow.indexOfFirst { it.first == start }
        require(index >= 0) { "Unsupported calendar field: $field" }
        for (i in index until fieldsBelow.size) {
            val smaller = fieldsBelow[i].second
            calendar.set(smaller, calendar.getActualMinimum(smaller))
        }
        calendar.timeInMillis
    }
}
