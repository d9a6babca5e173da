package com.quanefen.sight.common.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quanefen.sight.SightApplication

/**
 * Schedules broadcast alarms with the AlarmManager.
 */
object AlarmUtil {

    /** True when exact alarms may be set (always below API 31). */
    @JvmStatic
    fun canScheduleExactAlarms(alarmManager: AlarmManager): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

    /**
     * Sends [intent] as a broadcast at [triggerAtMillis] (wall clock). The PendingIntent uses
     * request code 0 and FLAG_IMMUTABLE, as the cancel paths do, so it can be cancelled later.
     * Exact when allowed, otherwise inexact.
     */
    @JvmStatic
    fun setAlarm(intent: Intent, triggerAtMillis: Long) {
        val context = SightApplication.instance.applicationContext
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (canScheduleExactAlarms(alarmManager)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }
}
