/*
 * Computes the home screen's server clock and Eorzea clock. fetchSNTPTime keeps a pair of server
 * time and local time at sync, in memory and in settings. calculateServerTime moves that server
 * time forward by the device time passed since the sync, and falls back to the saved pair when
 * offline or not yet synced. getEorzeaTime scales either that server time or the device clock by
 * the Eorzea ratio, and formatClock turns a UTC calendar into display text; a time of 0 means no
 * time is available and yields empty clock data.
 */
package com.quanefen.sight.usecase

import app.alarm.EorzeaClockData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.repository.ClockRepository as AppContainer
import address.book.ErrorDialogHelper
import sntp.SntpClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * 首页时钟业务逻辑 UseCase。
 *
 * 负责与时钟相关的计算：服务器时间获取、艾欧泽亚时间计算，以及时钟数据格式化。
 */
class HomeClockUseCase(
    sntpClient: AppContainer
) {
    val sntpClient: SntpClient = sntpClient

    // ── 状态 ────────────────────────────────────────────────────
    var serverTimeMillis: Long = 0
    var syncedLocalMillis: Long = 0

    /** 艾欧泽亚时间比率：24 小时/70 分钟。 */
    val eorzeaTimeRatio = 24.0 * 3600.0 * 1000.0 / (70.0 * 60.0 * 1000.0) // ≈ 20.571429

    // ── 公开方法 ────────────────────────────────────────────────

    /**
     * 获取 SNTP 时间，更新缓存的服务器时间。
     * 服务器时间大于 0 时保存到设置中，供离线时回退使用。
     */
    suspend fun fetchSNTPTime() {
        val sample = sntpClient.requestTime()
        serverTimeMillis = sample.first
        syncedLocalMillis = sample.second
        // Only a positive server time is saved, so any earlier stored sample stays otherwise; the
        // saved value is read back below as a JSON pair.
        if (serverTimeMillis > 0L) SettingUtil.saveObject(sample, "last_sntp_time")
    }

    /** 获取当前 SNTP 校准后的服务器时间戳（毫秒），网络不可用或尚无缓存时回退到上次保存的时间；无可用时间时返回 0。 */
    fun calculateServerTime(): Long {
        val context = SightApplication.instance.baseContext
        val networkAvailable = ErrorDialogHelper.isNetworkAvailable(context)
        // While offline, the saved pair always replaces the pair held in memory.
        if ((!networkAvailable || serverTimeMillis == 0L)) {
            val json = SettingUtil.getStringWithDefault("last_sntp_time", "")!!
            if (json.isNotEmpty()) {
                val type = object : TypeToken<Pair<Long, Long>>() {}.type
                val saved = Gson().fromJson<Pair<Long, Long>>(json, type)
                serverTimeMillis = saved.first
                syncedLocalMillis = saved.second
            }
        }
        return if (serverTimeMillis != 0L) {
            // Example: server time 1,000,000 synced at local 900,000, with local now 905,000,
            // gives 1,005,000.
            serverTimeMillis + (System.currentTimeMillis() - syncedLocalMillis)
        } else {
            0L
        }
    }

    /** 获取当前游戏内的 ET 时间数据。 */
    fun getEorzeaTime(): EorzeaClockData {
        // Any base-time setting other than "st" uses the device clock, whose epoch milliseconds do
        // not depend on the UTC zone.
        val timeSource = if (SettingUtil.getEorzeaBaseTime() != "st") {
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        } else {
            calculateServerTime()
        }
        val timeCurrent = (timeSource * eorzeaTimeRatio).toLong()
        return if (timeCurrent != 0L) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = timeCurrent
            formatClock(calendar)
        } else {
            EorzeaClockData(0L, "", "")
        }
    }

    /** 获取当前服务器时间数据。 */
    fun getServerTime(): EorzeaClockData {
        val serverTime = calculateServerTime()
        return if (serverTime != 0L) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = serverTime
            formatClock(calendar)
        } else {
            EorzeaClockData(0L, "", "")
        }
    }

    // ── 工具方法 ────────────────────────────────────────────────
    companion object {
        /** 将 Calendar 格式化为时钟数据，提取时/分和 AM/PM。 */
        @JvmStatic
        fun formatClock(calendar: Calendar): EorzeaClockData {
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val activity = SightApplication.instance.activityTracker.currentActivity
            // The UTC hour and minute are copied into a default-zone calendar because
            // SimpleDateFormat formats in the default zone; this keeps the printed digits equal to
            // the UTC fields.
            val cal = Calendar.getInstance()
            cal[Calendar.HOUR_OF_DAY] = hour
            cal[Calendar.MINUTE] = minute

            val locale = SettingUtil.getAppLocale()
            val is24h = SettingUtil.getBoolean("time_format_24_hour", true)
            val pattern = if (!is24h) {
                activity?.getString(R.string.DATE_format_clock_hm_12h)
                    ?: "hh:mm"
            } else {
                activity?.getString(R.string.DATE_format_clock_hm_24h)
                    ?: "HH:mm"
            }
            val hmsc = SimpleDateFormat(pattern, locale).format(cal.time)

            var amPm = ""
            val activity2 = SightApplication.instance.activityTracker.currentActivity
            // AM/PM text is added only in 12-hour mode and only when a current activity can supply
            // the strings.
            if (activity2 != null && !SettingUtil.getBoolean("time_format_24_hour", true)) {
                amPm = if (hour < 12) {
                    activity2.getString(R.string.common_time_am)
                } else {
                    activity2.getString(R.string.common_time_pm)
                }
            }

            // The result carries the input calendar's milliseconds, not those of the calendar used
            // for formatting.
            return EorzeaClockData(calendar.timeInMillis, hmsc, amPm)
        }
    }
}
