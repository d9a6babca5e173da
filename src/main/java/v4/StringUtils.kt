package v4

import android.content.Context
import android.graphics.Paint
import com.quanefen.sight.SightApplication
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Small helpers used across the app: argument lists for string templates (one value, several
 * values or an array of them), comparisons that order nulls first, and a few app lookups.
 * Most argument helpers only differ in name; each returns a new read-only list.
 */
class StringUtils {

    companion object {
        /** Shared instance, created by the first reader that needs one. */
        @JvmField
        var instance: StringUtils? = null

        /**
         * A one-element list. Like the Java lists these helpers stand for, a null value is kept as
         * the element; template formatting shows it as "null".
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> single(value: T?): List<T> = java.util.Collections.singletonList(value) as List<T>

        @Suppress("UNCHECKED_CAST")
        private fun <T> several(values: Array<out T?>): List<T> = values.toList() as List<T>

        // ---- one value as a list ----

        @JvmStatic fun <T> singletonList(value: T?): List<T> = single(value)
        @JvmStatic fun <T> singletonListOf(value: T?): List<T> = single(value)
        @JvmStatic fun <T> singleItemList(value: T?): List<T> = single(value)
        @JvmStatic fun <T> toSingletonList(value: T?): List<T> = single(value)
        @JvmStatic fun <T> toSingleList(value: T?): List<T> = single(value)
        @JvmStatic fun <T> wrapInList(value: T?): List<T> = single(value)
        @JvmStatic fun <T> wrapArg(value: T?): List<T> = single(value)
        @JvmStatic fun <T> listOfValue(value: T?): List<T> = single(value)
        @JvmStatic fun <T> tagOf(value: T?): List<T> = single(value)
        @JvmStatic fun <T> normalize(value: T?): List<T> = single(value)
        @JvmStatic fun <T> formatCount(value: T?): List<T> = single(value)
        @JvmStatic fun <T> formatArgs(value: T?): List<T> = single(value)
        @JvmStatic fun <T> asArgs(value: T?): List<T> = single(value)
        @JvmStatic fun <T> argsOf(value: T?): List<T> = single(value)
        @JvmStatic fun <T> toArgs(value: T?): List<T> = single(value)
        @JvmStatic fun <T> toFormatArgs(value: T?): List<T> = single(value)
        @JvmStatic fun <T> asFormatArgs(value: T?): List<T> = single(value)

        /** Timestamps (epoch milliseconds) handed to date templates. */
        @JvmStatic fun <T> timeArgs(time: T?): List<T> = single(time)
        @JvmStatic fun <T> fromTimestamp(time: T?): List<T> = single(time)
        @JvmStatic fun <T> formatTimestamp(time: T?): List<T> = single(time)
        @JvmStatic fun <T> formatDateTime(time: T?): List<T> = single(time)
        @JvmStatic fun <T> formatPeriod(time: T?): List<T> = single(time)
        @JvmStatic fun <T> toDateParts(time: T?): List<T> = single(time)
        @JvmStatic fun <T> dateArgs(time: T?): List<T> = single(time)
        @JvmStatic fun <T> dateFormatArgs(time: T?): List<T> = single(time)

        @JvmStatic fun <T> listOf(value: T?): List<T> = single(value)
        @JvmStatic fun <T> toList(value: T?): List<T> = single(value)

        /** The market notification timeframes, shown in [zone]. */
        @JvmStatic fun buildTimeZones(zone: TimeZone) = MarketNotificationHelper.getMarketNotificationTimeframes(zone)

        // ---- several values, or an array of them, as a list ----

        @JvmStatic fun <T> asList(vararg values: T?): List<T> = several(values)
        @JvmStatic @JvmName("asListOfArray") fun <T> asList(values: Array<out T?>): List<T> = several(values)
        @JvmStatic fun <T> toStringList(vararg values: T?): List<T> = several(values)
        @JvmStatic fun asIdList(vararg ids: Int): ArrayList<Int> = ids.toCollection(ArrayList())
        @JvmStatic fun <T> listOf(values: Array<out T?>): List<T> = several(values)
        @JvmStatic fun <T> toList(values: Array<out T?>): List<T> = several(values)
        /** The elements as text. */
        @JvmStatic fun <T> arrayToList(values: Array<out T?>): List<String> = values.map { it.toString() }
        @JvmStatic fun <T> stringArgs(values: Array<out T?>): List<T> = several(values)
        @JvmStatic fun <T> wrapArgs(values: Array<out T?>): List<T> = several(values)
        @JvmStatic fun <T> listOfValues(values: Array<out T?>): List<T> = several(values)
        @JvmStatic fun <T> mutableListOf(values: Array<out T>): MutableList<T> = values.toMutableList()
        @JvmStatic fun <T> toArrayList(values: Array<out T>): ArrayList<T> = ArrayList(values.asList())

        // ---- text ----

        @JvmStatic fun toDisplayString(value: Any?): String = value.toString()
        @JvmStatic fun join(value: Any?): String = value.toString()
        @JvmStatic fun getString(context: Context, resId: Int): String = context.getString(resId)

        /** Appends count comma-separated bind markers ("?,?,?") to builder. */
        @JvmStatic
        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            for (i in 0 until count) {
                builder.append('?')
                if (i < count - 1) builder.append(',')
            }
        }

        /** The installed app's version name ("" when it cannot be read). */
        @JvmStatic
        fun getVersionName(): String {
            val context = SightApplication.instance
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic fun getAppVersion(): String = getVersionName()

        // ---- comparison (null sorts first) ----

        @JvmStatic
        fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

        @JvmStatic
        fun compareLong(a: Long?, b: Long?): Int = kotlin.comparisons.compareValues(a, b)

        /** Compares a and b by each selector's value in turn; the first difference decides. */
        @JvmStatic
        fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Any?>): Int {
            for (selector in selectors) {
                val diff = kotlin.comparisons.compareValues(selector(a) as Comparable<*>?, selector(b) as Comparable<*>?)
                if (diff != 0) return diff
            }
            return 0
        }

        // ---- paint ----

        /** Sets paint's alpha from a 0..1 fraction; NaN leaves it unchanged. */
        @JvmStatic
        fun applyAlpha(paint: Paint, alpha: Float) {
            if (alpha.isNaN()) return
            paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        }
    }
}
