/*
 * Schedules a one-shot wake-up broadcast at a wall-clock time, using the most precise alarm call
 * the Android version and exact-alarm permission allow.
 */
package com.quanefen.sight.common.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quanefen.sight.SightApplication

object AlarmScheduler {

    @JvmStatic
    fun scheduleAlarm(intent: Intent, triggerAtMillis: Long) {
        val context = SightApplication.instance.applicationContext
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Request code 0 with no update flag makes intents that differ only in extras share one
        // PendingIntent, so rescheduling replaces the earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                alarmManager?.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
            // From Android 12 exact alarms need permission; otherwise an inexact alarm that still
            // fires in Doze is used, and a null AlarmManager schedules nothing.
            alarmManager != null && ApiCompat.canScheduleExactAlarms(alarmManager) -> {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
            else -> {
                alarmManager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
        }
    }
}
