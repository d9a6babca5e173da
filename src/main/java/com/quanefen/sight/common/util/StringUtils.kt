package com.quanefen.sight.common.util

import android.content.Context
import java.util.Calendar

/**
 * Builds format argument lists and fills string templates.
 */
object StringUtils {

    /** The given strings as a format argument list. */
    @JvmStatic
    fun toList(vararg values: String): List<String> = values.toList()

    /** One-element argument list. */
    @JvmStatic
    fun argOf(value: String): List<String> = listOf(value)

    /** Argument list from an array. */
    @JvmStatic
    fun argsOf(values: Array<String>): List<String> = values.toList()

    /** Fills [template] (a string resource name or a template with {} tokens) with [args]. */
    @JvmStatic
    fun formatString(context: Context?, template: String?, args: List<String>?): String =
        ResourceUtil.formatString(context, template, args)

    /**
     * Splits a time in millis (local time zone) into named parts for template bindings:
     * {year}, {month}, {day}, {hour}, {minute} (hour and minute two digits). No time gives no parts.
     */
    @JvmStatic
    fun splitDateParts(timeMillis: Long?): HashMap<String, String> {
        val parts = HashMap<String, String>()
        if (timeMillis == null) return parts
        val cal = Calendar.getInstance().apply { timeInMillis = timeMillis }
        parts["year"] = cal.get(Calendar.YEAR).toString()
        parts["month"] = (cal.get(Calendar.MONTH) + 1).toString()
        parts["day"] = cal.get(Calendar.DAY_OF_MONTH).toString()
        parts["hour"] = "%02d".format(cal.get(Calendar.HOUR_OF_DAY))
        parts["minute"] = "%02d".format(cal.get(Calendar.MINUTE))
        return parts
    }
}
