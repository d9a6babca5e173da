/*
 * Saves an edited schedule, then works out an alarm time from the reminder offset chosen in
 * settings. If that time is still ahead, it stores an alarm record and reschedules the
 * notifications. The view's message is shown with the schedule's sid whether or not an alarm was
 * created.
 */
package app.schedule

import app.activity.SightDataCache
import app.alarm.ScheduleNotifications
import app.data.AlarmRecord
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel
import com.quanefen.sight.common.util.SettingUtil
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 闹钟设定完成的 lambda
 */
class AlarmScheduleAction(
    val owner: SchedulePresenter3,
) : (ListingModel?) -> Unit {
    override fun invoke(schedule: ListingModel?) {
        if (schedule == null) return
        val modelSchedule = schedule.schedule ?: return
        // The save happens before any early return, so the schedule is kept even when no alarm is
        // set.
        ScheduleDbOps.saveSchedule(schedule)
        val alarmSettingPosition = SettingUtil.getSettingIndex("alarm_setting_owner_schedule")
        val scheduleTime = modelSchedule.startTime ?: 0L
        val alarmOwnerScheduleRow = SightDataCache.instance.findRow(alarmSettingPosition)
        // Example: a startTime of 3,600,000 ms with offsetMinutes 15 gives 3,600,000 − 900,000 =
        // 2,700,000. A negative offset is used as the timestamp itself, so it is always before
        // now.
        val scheduleTimestamp = if (alarmOwnerScheduleRow.offsetMinutes >= 0) {
            scheduleTime - TimeUnit.MINUTES.toMillis(alarmOwnerScheduleRow.offsetMinutes.toLong())
        } else {
            alarmOwnerScheduleRow.offsetMinutes.toLong()
        }
        // A missing startTime becomes 0, so that case also ends here without an alarm.
        if (scheduleTimestamp <= Calendar.getInstance().timeInMillis) {
            owner.scheduleSettingsView.showMessage(modelSchedule.sid!!)
            return
        }
        val alarm = AlarmRecord(
            modelSchedule.sid!!,
            scheduleTimestamp.toLong(),
            alarmSettingPosition,
        )
        ScheduleAlarmDao.saveAlarm(alarm)
        ScheduleNotifications.scheduleAlarms(owner.context)
        owner.scheduleSettingsView.showMessage(modelSchedule.sid!!)
    }


}
