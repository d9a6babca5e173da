/*
 * Turns a repeat rule into concrete schedule entries and builds the label for a monthly repeat
 * choice. expandRepeatDates first computes start times in the rule's time zone: daily, on selected
 * weekdays, or monthly through monthlyOccurrence. It then carries sid, reminderOn, done and mode
 * over from the existing entries onto the new times and sorts the result. describeMonthlyRepeat
 * shows the same monthly modes 1 to 4: same day of month, same weekday in the same week, last day,
 * and last such weekday.
 */
package address.book

import app.schedule.ComparatorAdapter
import android.content.Context
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import app.model.ListingModel

object RepeatSchedules {

    /**
     * Every result entry keeps the duration baseEnd minus baseStart. A repeatType outside 0 to 3
     * leaves dates empty, so an empty list is returned.
     */
    fun expandRepeatDates(
        existing: ArrayList<ListingModel.ScheduleEntry>,
        baseStart: Long, baseEnd: Long,
        settings: ListingModel.RepeatSettings,
    ): ArrayList<ListingModel.ScheduleEntry> {
        // A null timeZoneId uses the device zone, and an id that TimeZone does not recognise
        // resolves to GMT.
        val timeZone = TimeZone.getTimeZone(settings.timeZoneId ?: TimeZone.getDefault().id)
        val newStarts = ArrayList<ListingModel.ScheduleEntry>()

        var dates: List<Long> = emptyList()
        if (settings.repeatType == 0 ||
            settings.repeatType == 1) {
            val cnt = settings.loop.toInt()
            dates = ArrayList<Long>()
            // baseStart is always the first date and is kept as given, while later dates have
            // their seconds and milliseconds zeroed.
            dates.add(baseStart)
            // A loop count of 0 or 1 yields only baseStart.
            for (i in 1 until cnt) {
                val date = dates[i - 1]

                val calendar = Calendar.getInstance()
                calendar.timeZone = timeZone
                calendar.timeInMillis = date

                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                // Each date is built from the previous one, keeping its hour and minute in
                // timeZone, so a start of 09:30:15 is followed by 09:30:00 on each next day.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                dates.add(calendar.timeInMillis)
            }
        }
        else if (settings.repeatType == 2) {
            val cnt = settings.loop.toInt()

            val days = settings.week
            dates = ArrayList<Long>()
            dates.add(baseStart)

            val calendar = Calendar.getInstance()
            calendar.timeZone = timeZone
            calendar.timeInMillis = baseStart
            val dayOfWeek0 = calendar[Calendar.DAY_OF_WEEK]

            // Rotate the selected weekdays so that the start day comes first
            val index0 = DateUtil.DAYS_OF_WEEK.asList().indexOf(dayOfWeek0)
            val index 	= days.indexOf(index0)
            // rotate reorders days in place, e.g. days [1, 3, 5] with the start weekday at
            // position 3 gives index 1 and the order [3, 5, 1].
            Collections.rotate(days, -index)
            // Position 0 is the start day already held in dates[0], so generation begins at the
            // next selected day, while a single selected day repeats that weekday every week.
            var dayIndex = if (days.size <= 1) 0 else 1
            while (dates.size < cnt) {
                val date = dates.get(dates.size - 1)
                val dayOfWeek 	= DateUtil.DAYS_OF_WEEK.get(days[dayIndex])

                val calendar = Calendar.getInstance()
                calendar.timeZone = timeZone
                calendar.timeInMillis = date

                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                val dayOfWeek2 = calendar[Calendar.DAY_OF_WEEK]
                // The same weekday means a full week ahead, since the modulo formula below would
                // give 0.
                if (dayOfWeek2 == dayOfWeek) {
                    calendar.add(Calendar.DAY_OF_MONTH, 7)
                } else {
                    // Days forward to the target weekday, e.g. from Friday (6) to Sunday (1) is (1
                    // + 7 - 6) % 7 = 2.
                    val count = (dayOfWeek + 7 - calendar[Calendar.DAY_OF_WEEK]) % 7
                    calendar.add(Calendar.DAY_OF_MONTH, count)
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                dates.add(calendar.timeInMillis)
                // Wraps to the first selected day after the last, so the weekday cycle repeats.
                dayIndex = if (dayIndex == days.size - 1) 0 else dayIndex + 1
            }
        }
        else if (settings.repeatType == 3) {
            val cnt = settings.loop.toInt()
            val mode = settings.month.toInt()
            dates = ArrayList<Long>()
            dates.add(baseStart)

            // The offset counts months, not occurrences, and skipped months shrink the list: from
            // January 31 with cnt 4, February and April give -1, leaving January 31 and March 31.
            for (monthOffset in 1 until cnt) {
                val occurrence = monthlyOccurrence(mode, monthOffset, baseStart, timeZone)
                if (occurrence != -1L)
                    dates.add(occurrence)
            }
        }

        // Working copy; each matched entry is removed so no existing entry is reused.
        val dub = existing.toMutableList()

        for (i in dates.indices) {
            var sid: String? = null
            var reminderOn: Boolean? = null
            var done: Boolean? = null
            var mode: ListingModel.Mode? = null

            for (es in dub) {
                // For the first date any remaining entry matches, so it takes the first existing
                // entry's identity whatever its start; later dates need an exact millisecond
                // match.
                if (i == 0 || dates[i] == es.startMillis) {
                    sid 			= es.sid
                    reminderOn 		= es.reminderOn
                    done 			= es.done
                    mode 			= es.mode

                    // Breaking right after remove stops the iteration, which would otherwise throw
                    // ConcurrentModificationException.
                    dub.remove(es)
                    break
                }
            }

            val startMillis = dates[i]
            // E.g. a base of 10:00 to 11:30 gives every occurrence an end 90 minutes after its
            // start.
            val endMillis = baseEnd - baseStart + dates[i]

            // Unmatched dates get an empty sid, null reminderOn and done, and a placeholder Mode.
            val entry = ListingModel.ScheduleEntry(
                sid 		?: "",
                startMillis,
                endMillis,
                reminderOn,
                done,
                mode        ?: ListingModel.Mode("", 0, "")
            )
            newStarts.add(entry)
        }

        // Entries left without a matching date fill the first entries that have no sid
        for (es in dub) {
            // Each unmatched existing entry goes to the first entry still having an empty sid;
            // leftovers beyond those entries are dropped.
            for (nes in newStarts) {
                if (nes.sid.isEmpty()) {
                    nes.sid 			= es.sid
                    nes.reminderOn		= es.reminderOn
                    nes.done 			= es.done
                    nes.mode 			= es.mode
                    break
                }
            }
        }

        // Sorting comes after matching, so matching and filling ran in generation order.
        newStarts.sortWith(ComparatorAdapter(StartTimeComparator, 3))
        return newStarts
    }

    /**
     * Builds the display text for monthly mode type from time, read in timeZone.
     */
    fun describeMonthlyRepeat(
        context: Context,
        time: Long,
        type: Int,
        timeZone: TimeZone?,
    ): String {
        val args = ArrayList<Long>()
        args.add(time)

        val calendar = Calendar.getInstance()
        // Without a timeZone the calendar stays in the device default zone.
        if (timeZone != null) calendar.timeZone = timeZone
        calendar.timeInMillis = time

        return when (type) {
            1 -> {
                val date = calendar.get(Calendar.DAY_OF_MONTH).toString()
                ResourceHelper.expandTemplate(context,
                    "select_schedule_repeat_monthly_choice_day",
                    listOf(date), args, timeZone)
            }
            2 -> {
                val week = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                // The first week has its own resource key; other weeks pass their number.
                if (week == 1)
                    ResourceHelper.expandTemplate(context,
                        "select_schedule_repeat_monthly_first_week",
                        listOf<String>(week.toString()), args, timeZone)
                else
                    ResourceHelper.expandTemplate(context,
                        "select_schedule_repeat_monthly_choice_week",
                        listOf<String>(week.toString()), args, timeZone)
            }
            3 -> {
                // The last-day label takes no arguments and no time.
                ResourceHelper.formatString(context,
                    "select_schedule_repeat_monthly_last_day", null)
            }
            4 -> {
                // The last-week label gets the time itself instead of a day or week number.
                ResourceHelper.expandTemplate(context,
                    "select_schedule_repeat_monthly_last_week", null, listOf(time), timeZone)
            }
            else -> ""
        }
    }

    // Returns -1 when the month has no matching date
    private fun monthlyOccurrence(
        mode: Int,
        monthOffset: Int,
        baseStart: Long,
        timeZone: TimeZone,
    ): Long {
        // Every mode starts from baseStart, not from the previous occurrence, so an offset of n
        // means n months after the base month.
        val calendar = Calendar.getInstance()
        calendar.timeZone = timeZone
        calendar.timeInMillis = baseStart

        when (mode) {
            1 -> {
                val day = calendar[Calendar.DAY_OF_MONTH]
                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                // Moving to day 1 before adding months stops add from clamping, e.g. January 31
                // plus one month would otherwise land on February 28 or 29.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.MONTH, monthOffset)

                calendar.set(Calendar.DAY_OF_MONTH, day)
                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                // A day the month lacks rolls over, e.g. February 31 in a non-leap year becomes
                // March 3, and 3 differs from 31, so the month is skipped.
                return if (day != calendar[Calendar.DAY_OF_MONTH]) {
                    -1L
                } else {
                    calendar.timeInMillis
                }
            }
            2 -> {
                val week_of_month = calendar[Calendar.DAY_OF_WEEK_IN_MONTH]
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                calendar.add(Calendar.MONTH, monthOffset)
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
                // DAY_OF_WEEK_IN_MONTH and DAY_OF_WEEK are set after add, so Calendar resolves the
                // date from them and ignores the day of month that add left.
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, week_of_month)
                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                // A missing fifth weekday rolls into the next month, where its week number is
                // lower, so the month is skipped.
                return if (week_of_month != calendar[Calendar.DAY_OF_WEEK_IN_MONTH]) {
                    -1L
                } else {
                    calendar.timeInMillis
                }
            }
            3 -> {
                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                // Day 1 again avoids clamping before the month's real length is read.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.MONTH, monthOffset)

                // E.g. an offset landing in February gives the 28th or, in a leap year, the 29th.
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                )

                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                // Last day always exists, so this mode never returns -1.
                return calendar.timeInMillis
            }
            4 -> {
                val mon_of_year = calendar[Calendar.MONTH]
                val day_of_week = calendar[Calendar.DAY_OF_WEEK]
                val hour_of_day = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]

                // Asks for the fifth weekday, then checks against the base month plus monthOffset,
                // mod 12, e.g. November (10) plus 3 gives February (1).
                calendar.add(Calendar.MONTH, monthOffset)
                calendar.set(Calendar.DAY_OF_WEEK, day_of_week)
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5)
                calendar.set(Calendar.HOUR_OF_DAY, hour_of_day)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // A fifth weekday that spills into the next month falls back one week
                if ((mon_of_year + monthOffset) % 12 != calendar[Calendar.MONTH])
                    calendar.add(Calendar.DAY_OF_MONTH, -7)

                return calendar.timeInMillis
            }
            else -> {
                // For an unknown mode every month returns -1, so expandRepeatDates keeps only
                // baseStart.
                return -1
            }
        }
    }
}
