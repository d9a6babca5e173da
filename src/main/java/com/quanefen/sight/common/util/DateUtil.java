package com.quanefen.sight.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar helpers. Unless a zone is passed in, fields are read and set in the device default
 * zone.
 */
public final class DateUtil {
    // Today at the given hour, shifted by the difference between the UTC offset and the given zone's offset
    public static Calendar getTimeAtHourInZone(int hour, String zoneId) {
        try {
            Calendar devCal = null;

            Date dateNow = new Date();
            // Both formatters use the device default zone. The target therefore starts as today's
            // date at that local wall-clock hour. The hour is zero-padded, so 7 becomes "07".
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            String todayDate = dateFormatter.format(dateNow);

            String jstHourStr = String.format("%02d", hour);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            Date jstTargetDate = sdf.parse(todayDate + " " + jstHourStr + ":00:00");

            TimeZone inTimeZone = TimeZone.getTimeZone("UTC");
            TimeZone outTimeZone = TimeZone.getTimeZone(zoneId);

            // Get calendar from target date
            devCal = Calendar.getInstance();
            devCal.setTime(jstTargetDate);

            // Shift by the difference between both zone offsets
            long jstCalInMilli = devCal.getTimeInMillis();
            long inOffset = inTimeZone.getOffset(jstCalInMilli);
            long outOffset = outTimeZone.getOffset(jstCalInMilli);
            // UTC's offset is always 0, so the result is the local time plus the zone's offset at
            // that instant. For example, hour 8 with a +9:00 zone gives 17:00 device time on the
            // same day.
            long ff14SunRiseTimeInMilli = jstCalInMilli - (inOffset - outOffset);

            devCal = Calendar.getInstance();
            devCal.setTimeInMillis(ff14SunRiseTimeInMilli);

            return devCal;
        } catch (ParseException e) {
            e.toString();
        }
        // Reached only when parsing fails, so callers must handle a null result.
        return null;
    }

    // Start of the given day in local time
    public static long getDayStartMillis(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months count from 0, with 0 meaning January. Out-of-range days roll into the
        // next month. The time fields still hold the current time, which is why the resets below
        // are needed.
        cal.set(year, month, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    // Start of the day containing the given time
    public static long getDayStartMillisOf(long timeNowMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeNowMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    // Start of the given month in local time
    public static long getMonthStartMillis(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // The month is 0-based here as well. Only the date and time-of-day fields are replaced.
        cal.set(year, month, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    // Start of the following month; month 12 rolls over into the next year
    public static long getNextMonthStartMillis(int year, int month) {
        int yearNext;
        if (month == 12) {
            yearNext = year + 1;
        } else {
            yearNext = year;
        }

        int monthNext;
        if (month == 12) {
            monthNext = 1;
        } else {
            monthNext = month + 1;
        }

        Calendar cal = Calendar.getInstance();
        cal.set(yearNext, monthNext, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    // Formats an update timestamp relative to now
    public static String formatRelativeUpdateTime(Context ctx, long timestampMillis) {
        Calendar timestamp = Calendar.getInstance();
        int currentYear = timestamp.get(Calendar.YEAR);
        int currenntDayOfYear = timestamp.get(Calendar.DAY_OF_YEAR);
        // Today's year and day-of-year are read before the same instance is moved to the
        // timestamp.
        timestamp.setTimeInMillis(timestampMillis);
        int msgYear = timestamp.get(Calendar.YEAR);
        int msgDayOfYear = timestamp.get(Calendar.DAY_OF_YEAR);

        final String msgId;
        if (msgYear < currentYear) {
            msgId = "format_message_update_before_this_year";
        } else if (msgDayOfYear == currenntDayOfYear) {
            msgId = "format_message_update_today";
        } else if (currenntDayOfYear - msgDayOfYear < 7) {
            msgId = "format_message_update_this_week";
        } else {
            msgId = "format_message_update_before_this_week";
        }

        return ResourceUtil.ResourceHelper.expandTemplate(ctx, msgId, null, Collections.singletonList(timestampMillis));
    }

    /** Same as {@link #formatRelativeUpdateTime}; the chat list's name for it. */
    public static String formatTime(Context ctx, long timestampMillis) {
        return formatRelativeUpdateTime(ctx, timestampMillis);
    }

    // True if the month changes within one day of the given time
    public static boolean isSameMonthNextDay(long timestampMillis, TimeZone inTimeZone) {
        // Target time in the given zone
        Calendar jstCal = Calendar.getInstance();
        jstCal.setTimeZone(inTimeZone);
        jstCal.setTimeInMillis(timestampMillis);
        int currentMonth = jstCal.get(Calendar.MONTH);
        int currentHour = jstCal.get(Calendar.HOUR_OF_DAY);
        int currentMinuete = jstCal.get(Calendar.MINUTE);

        // Same wall-clock time one day later
        jstCal.add(Calendar.DAY_OF_YEAR, 1);
        // Hour and minute are set again after the add, so the later time keeps the original
        // wall-clock time. Only the month is compared, so 31 Jan gives true.
        jstCal.set(Calendar.HOUR_OF_DAY, currentHour);
        jstCal.set(Calendar.MINUTE, currentMinuete);
        jstCal.set(Calendar.SECOND, 0);
        jstCal.set(Calendar.MILLISECOND, 0);
        int nextDayMonth = jstCal.get(Calendar.MONTH);

        return currentMonth != nextDayMonth;
    }

    // True if the month changes within one week of the given time
    public static boolean isSameMonthNextWeek(long timestampMillis, TimeZone inTimeZone) {
        // Target time in the given zone
        Calendar jstCal = Calendar.getInstance();
        jstCal.setTimeZone(inTimeZone);
        jstCal.setTimeInMillis(timestampMillis);
        int currentMonth = jstCal.get(Calendar.MONTH);
        int currentHour = jstCal.get(Calendar.HOUR_OF_DAY);
        int currentMinuete = jstCal.get(Calendar.MINUTE);

        // Same wall-clock time one week later
        jstCal.add(Calendar.DAY_OF_YEAR, 7);
        // Example: 28 Mar plus 7 days is 4 Apr, so the months differ and the result is true.
        jstCal.set(Calendar.HOUR_OF_DAY, currentHour);
        jstCal.set(Calendar.MINUTE, currentMinuete);
        jstCal.set(Calendar.SECOND, 0);
        jstCal.set(Calendar.MILLISECOND, 0);
        int nextWeekMonth = jstCal.get(Calendar.MONTH);

        return currentMonth != nextWeekMonth;
    }

    /**
     * Calendar constants in Sunday-first order, with values 1 to 7.
     */
    public static final Integer[] DAYS_OF_WEEK = new Integer[] { Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY };
}
