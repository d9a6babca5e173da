/*
 * Works out when alarms should ring on one of three clocks and registers them with the system
 * AlarmManager: device local time ("lt"), a 4200-second Eorzea cycle ("et") or server time ("st").
 * calculateTriggerTime turns an hour and minute into a local epoch trigger in milliseconds, using
 * adjustCalendar for the two calendar-based clocks. register and refreshAlarms store that value as
 * reserveTime through the retainer task DAO, and call scheduleAlarm only when it is positive. Each
 * alarm is known to the system by a broadcast Intent for AlarmReceiver with type "eorzea_alarm",
 * its aid as action and request code 0. cancelAlarm, isScheduled and isAlarmSet rebuild that same
 * Intent to find it again.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.repository.ClockRepository
import app.data.AppContainer
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.usecase.HomeClockUseCase
import java.util.Calendar
import java.util.TimeZone

class AlarmScheduler {

    val eorzeaCycleSeconds = 4200 // 70分鐘 = 4200秒
    val eorzeaMinuteFactor = 60 * 2.9166667f // 艾歐澤亞 1 小時 = 175 現實秒

    /**
     * Gives the server time in epoch milliseconds; calculateTriggerTime and isTimeValid read zero
     * as "server time unknown".
     */
    val clockUseCase = HomeClockUseCase(ClockRepository())
    /**
     * When non-null, this value is used as the current server time in calculateTriggerTime and
     * isTimeValid instead of asking clockUseCase.
     */
    var cachedTime: Long? = null

    /** Whether the alarm aid is set: the PendingIntent scheduleAlarm registers for it still exists. */
    fun isScheduled(aid: String): Boolean {
        val context = SightApplication.instance.applicationContext
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            type = "eorzea_alarm"
            action = aid
            putExtra("ALARM_ID", aid)
        }
        // FLAG_NO_CREATE makes getBroadcast return null rather than create a PendingIntent. Only
        // an Intent whose class, type and action match, under request code 0, counts as found.
        return PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        ) != null
    }

    /** Sets an alarm just stored: computes when it next rings, stores that time and registers the system alarm. */
    fun register(alarm: EorzeaAlarm) {
        // A zero offset lets the "et" trigger fall anywhere from the current second onward.
        val trigger = calculateTriggerTime(alarm.hours, alarm.mins, alarm.minutesBefore, 0, alarm.baseTime, alarm.repeat)
        alarm.supposedTime = trigger
        alarm.reserveTime = trigger
        val dao = AppContainer.appComponent.container().appContainer().retainerTaskDao()
        // The stored row is replaced, not stored a second time.
        alarm.id = alarm.id ?: dao.findLatestEntry(alarm.aid)?.id
        dao.saveEntries(alarm)
        // Without a trigger time (zero: the server time is unknown) the alarm is stored, not set.
        if (trigger > 0L) scheduleAlarm(alarm)
    }

    /**
     * Returns local epoch milliseconds minus the lead time, or 0 when the server time is needed
     * but unknown or baseTime is not recognised. minOffsetSeconds is used only by the "et" branch.
     */
    fun calculateTriggerTime(
        hours: Int,
        mins: Int,
        minutesBefore: Int,
        minOffsetSeconds: Int,
        baseTime: String,
        repeat: Boolean
    ): Long {

        var now = cachedTime ?: clockUseCase.calculateServerTime()

        when (baseTime) {

            "lt" -> {
                // Local wall clock in the default time zone; minOffsetSeconds and the server time
                // play no part here.
                val cal = Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                }
                return adjustCalendar(cal, hours, mins, minutesBefore, repeat).timeInMillis
            }

            "et" -> {
                // For any setting other than "st", the Eorzea cycle follows the device clock;
                // timeInMillis is epoch time whatever the zone, so the UTC calendar only supplies
                // the current instant.
                if (SettingUtil.getEorzeaBaseTime() != "st") {
                    now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                }

                if (now == 0L) return 0L

                // 對齊到目前艾歐澤亞日的起點，再加上目標時刻與提前量
                val serverSec = now / 1000
                // Example: 06:30 with no lead gives 6 × 175 + 30 × 2.9166667 = 1137.5, truncated
                // to 1137 seconds into the cycle; minutesBefore is taken off in real minutes.
                val matched = serverSec - (serverSec % eorzeaCycleSeconds) +
                        (hours * eorzeaMinuteFactor + mins * 2.9166667f).toLong() -
                        minutesBefore * 60

                val minimumTarget = serverSec + minOffsetSeconds
                // Example: at 2000 s into the cycle the 1137 s target is 863 s behind, so
                // nextCycle = 863 / 4200 + 1 = 1 and the result is serverSec + 3337.
                val matchedSec = if (matched < minimumTarget) {
                    val diff = serverSec - matched
                    val nextCycle = (diff / eorzeaCycleSeconds) + 1
                    matched + nextCycle * eorzeaCycleSeconds
                } else {
                    matched
                }

                // Subtracting the server-minus-device offset in whole seconds moves the
                // server-clock second onto the device clock before converting to milliseconds.
                return (matchedSec - (serverSec - System.currentTimeMillis() / 1000)) * 1000
            }

            "st" -> {
                if (now == 0L) return 0L

                // Because the calendar is in UTC, hours and mins are read as UTC time on the
                // server clock. The result is then shifted by a fresh server-minus-device offset
                // to give a local trigger.
                val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    timeInMillis = now // 讓 Calendar 在伺服器時間運作
                }

                // 先計算觸發時間（伺服器時間）
                val triggerTime = adjustCalendar(cal, hours, mins, minutesBefore, repeat)

                // 轉換為本地時間 millis
                return triggerTime.timeInMillis - (clockUseCase.calculateServerTime() - System.currentTimeMillis())
            }

            else -> return 0L
        }
    }

    /**
     * A known server time makes every clock usable. Without it, "st" is refused, and so is "et"
     * unless the Eorzea setting is "lt".
     */
    fun isTimeValid(baseTime: String): Boolean {

        val now = cachedTime ?: clockUseCase.calculateServerTime()

        if(now>0) return true
        else {
            if(SettingUtil.getEorzeaBaseTime() == "lt") {
                if (baseTime == "st") return false
            } else {
                if(baseTime == "et" || baseTime == "st") {
                    return false
                }
            }
        }
        return true
    }

    // 重新載入
    fun refreshAlarms(minOffset: Int) {
        AppContainer.appComponent.container().let {
            val activeEntries =
                SightApplication.instance.sessionId?.let { cid -> it.appContainer().retainerTaskDao().getEntriesByCid(cid) } ?: emptyList()
            // Entries for the current session id are used, or none when there is no session.
            activeEntries.forEach { alarm ->

                if (alarm.active
                    && alarm.repeat && alarm.reserveTime < System.currentTimeMillis()
                ) {
                    // A repeating alarm whose reserved time has passed gets a new trigger, which
                    // is stored even when it is 0 but registered only when positive.
                    val triggerCal = calculateTriggerTime(
                        hours = alarm.hours,
                        mins = alarm.mins,
                        minutesBefore = alarm.minutesBefore,
                        minOffsetSeconds = minOffset,
                        baseTime = alarm.baseTime,
                        repeat = alarm.repeat
                    )
                    alarm.supposedTime = triggerCal
                    alarm.reserveTime = triggerCal
                    AppContainer.appComponent.container().appContainer().retainerTaskDao().saveEntries(alarm)
                    if (triggerCal > 0L) scheduleAlarm(alarm)
                }

                // A one-shot alarm that has passed is marked inactive with reserveTime 0; no
                // system alarm is cancelled here.
                if (alarm.active
                    && alarm.repeat == false
                    && alarm.reserveTime < System.currentTimeMillis()
                ) {
                    alarm.active = false
                    alarm.reserveTime = 0L
                    AppContainer.appComponent.container().appContainer().retainerTaskDao().saveEntries(alarm)
                }
            }
        }
    }

    companion object {

        /**
         * 計算下一個符合指定時分的時間，並提前 minutesBefore 分鐘
         */
        fun adjustCalendar(
            cal: Calendar,
            hours: Int,
            mins: Int,
            minutesBefore: Int,
            repeat: Boolean
        ): Calendar {

            // Both copies leave the caller's Calendar untouched; originalCal keeps "now" for the
            // comparison below.
            val originalCal = cal.clone() as Calendar
            var targetCal = cal.clone() as Calendar

            // One-shot alarms target the next hours:mins of the day. Repeating alarms ignore hours
            // and target the next :mins of the hour.
            if(!repeat) {
                val h = targetCal.get(Calendar.HOUR_OF_DAY)
                val m = targetCal.get(Calendar.MINUTE)
                if (h > hours || (h == hours && m >= mins)) {
                    targetCal.add(Calendar.DAY_OF_YEAR, 1)
                }
                targetCal.set(Calendar.HOUR_OF_DAY, hours)
                targetCal.set(Calendar.MINUTE, mins)
                targetCal.set(Calendar.SECOND, 0)
                targetCal.set(Calendar.MILLISECOND, 0)
            } else {
                val m = targetCal.get(Calendar.MINUTE)
                if (m >= mins) {
                    targetCal.add(Calendar.HOUR_OF_DAY, 1)
                }
                targetCal.set(Calendar.MINUTE, mins)
                targetCal.set(Calendar.SECOND, 0)
                targetCal.set(Calendar.MILLISECOND, 0)
            }

            // Example: at 10:50, repeat with mins 55 and a 10-minute lead gives a target of 10:55.
            // Its lead time of 10:45 is not after 10:50, so the alarm moves to 11:55 and returns
            // 11:45.
            val originalTargetMillis = targetCal.timeInMillis - (minutesBefore * 60 * 1000L)
            val originalNowMillis = originalCal.timeInMillis

            // 如果目標時間已經大於「當前時間」（含倒數分鐘），則直接返回
            if (originalTargetMillis > originalNowMillis) {
                // 倒數到指定時間
                targetCal.add(Calendar.MINUTE, -minutesBefore)
                return targetCal
            }

            // Pushing forward by one more period keeps the lead-adjusted result after "now" even
            // when the lead reaches back past the current time.
            if(repeat) targetCal.add(Calendar.HOUR_OF_DAY, 1)
            else targetCal.add(Calendar.DAY_OF_YEAR, 1)

            // 仍然要執行倒數偏移
            targetCal.add(Calendar.MINUTE, -minutesBefore)

            return targetCal
        }

        // 重設
        fun rescheduleAllAlarms() {
            // Uses getHistory for the session rather than getEntriesByCid. Every entry is
            // deactivated with reserveTime 0, not rescheduled.
            AppContainer.appComponent.container().let {
                val entries =
                    SightApplication.instance.sessionId?.let { cid -> it.appContainer().retainerTaskDao().getHistory(cid) } ?: emptyList()
                entries.forEach { alarm ->
                    val now = System.currentTimeMillis()
                    // Only alarms still in the future are cancelled with the system.
                    if (alarm.reserveTime > now) {
                        cancelAlarm(alarm.aid)
                    }
                    alarm.active = false
                    alarm.reserveTime = 0L
                    AppContainer.appComponent.container().appContainer().retainerTaskDao().saveEntries(alarm)
                }
            }
        }

        // 取消
        fun cancelAlarm(aid: String) {
            val context = SightApplication.instance.applicationContext
            val intent = Intent(
                context,
                AlarmReceiver::class.java
            ).apply {
                type = "eorzea_alarm"
                action = aid
                putExtra("ALARM_ID", aid)
            }
            val am =
                context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Without FLAG_NO_CREATE this returns a matching PendingIntent, creating one if none
            // exists, so there is always something to cancel.
            val pi = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            pi?.let { pendingIntent ->
                am?.let { manager ->
                    manager.cancel(pendingIntent)
                    // Cancelling the PendingIntent itself, not just the AlarmManager entry, makes
                    // later FLAG_NO_CREATE lookups return null.
                    pendingIntent.cancel()
                }
            }
        }

        // 設定
        fun scheduleAlarm(data: EorzeaAlarm) {
            val intent = Intent(
                SightApplication.instance.applicationContext,
                AlarmReceiver::class.java
            ).apply {
                type = "eorzea_alarm"
                // The action makes each alarm's PendingIntent distinct; Intent matching ignores
                // extras, so ALARM_ID alone would not separate them.
                action = data.aid
                putExtra("ALARM_ID", data.aid)
            }
            // reserveTime is expected to hold the local epoch milliseconds produced by
            // calculateTriggerTime.
            AlarmUtil.setAlarm(intent, data.reserveTime)
        }

        // 停用
        fun disableAlarm(aid: String) {

            if (aid.isNullOrEmpty()) return

            cancelAlarm(aid)

            // Throws NullPointerException when no entry is stored for aid.
            val entry = AppContainer.appComponent.container().appContainer().retainerTaskDao().findLatestEntry(aid)!!
            entry.active = false
            entry.reserveTime = 0L
            AppContainer.appComponent.container().appContainer().retainerTaskDao().saveEntries(entry)
        }

        fun computeNextTime(
            scheduler:  AlarmScheduler,
            hour: Int,
            minute: Int,
            baseTime: String,
            minBefore: Int,
            repeat: Boolean
        ): Long {
            // Uses a zero minimum offset, the same as register.
            return scheduler.calculateTriggerTime(
                hours = hour,
                mins = minute,
                minutesBefore = minBefore,
                minOffsetSeconds = 0,
                baseTime = baseTime,
                repeat = repeat
            )
        }

        /** 檢查指定 id 的鬧鐘是否存在 */
        fun isAlarmSet(aid: String): Boolean {
            val context = SightApplication.instance.applicationContext
            val intent = Intent(
                context,
                AlarmReceiver::class.java
            ).apply {
                type = "eorzea_alarm"
                action = aid
            }
            // No ALARM_ID extra is added, but extras do not affect PendingIntent matching, so this
            // finds the same alarm as isScheduled.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            )
            return pendingIntent != null
        }
    }
}
