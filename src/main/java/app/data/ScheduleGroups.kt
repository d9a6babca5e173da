/*
 * Groups cached schedules by the calendar day of their start time and builds one labelled
 * DateGroup per day. The constructor buckets the given list into schedulesByDate, then
 * rebuildGroups regenerates groups from that map, formatting each day's label through a resource
 * template. Groups follow the map's insertion order, meaning the order in which each day first
 * appears in the input, not sorted by date.
 */
package app.data

import android.content.Context
import app.model.MarketListingModels
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import java.io.Serializable
import java.util.Calendar
import v4.StringUtils

class ScheduleGroups(
    val context: Context, 
    val schedules: List<MarketListingModels.CachedSchedule>) 
{

    val schedulesByDate = mutableMapOf<Long, MutableList<MarketListingModels.CachedSchedule>>()
    val groups = mutableListOf<DateGroup>()

    init {
        updateSchedules(schedules)
    }

    private fun updateSchedules(newSchedules: List<MarketListingModels.CachedSchedule>) {
        for (schedule in newSchedules) {
            val dateValue = schedule.startTime.toLong()
            // The day-start time is the key, so schedules on the same day share one bucket.
            val dateKey = DateUtil.getDayStartMillisOf(dateValue)

            if (!schedulesByDate.containsKey(dateKey)) {
                schedulesByDate[dateKey] = StringUtils.mutableListOf(arrayOf(schedule))
            } else {
                schedulesByDate[dateKey]?.add(schedule)
            }
        }

        rebuildGroups()
    }

    private fun rebuildGroups() {
        groups.clear()

        for ((dateMillis, dateSchedules) in schedulesByDate) {
            // currentYear is read before timeInMillis is set; swapping these steps would make both
            // years always equal.
            val calendar = Calendar.getInstance()
            val currentYear = calendar.get(Calendar.YEAR)
            calendar.timeInMillis = dateMillis
            val scheduleYear = calendar.get(Calendar.YEAR)

            // The year is only shown for dates outside the current year
            val key = if (scheduleYear == currentYear) {
                "format_schedule_list_date"
            } else {
                "format_schedule_list_date_not_this_year"
            }

            val dateLabel = ResourceUtil.expandTemplate(
                context, key, null, StringUtils.dateFormatArgs(dateMillis)
            )

            // The group holds the same list object as schedulesByDate, not a copy.
            groups.add(DateGroup(dateLabel, dateSchedules))
        }
    }

    class DateGroup(
        val dateLabel: String,
        val schedules: List<MarketListingModels.CachedSchedule>,
    ) : Serializable
}
