/*
 * Removes a deleted schedule's alarm and its entries in the owner's flat and per-month lists. It
 * then refreshes the grouped view, the selected day and the marked dates.
 */
package app.schedule

import app.alarm.ScheduleNotifications
import app.data.ScheduleGroups
import app.db.tasks.ScheduleAlarmDao
import util001.framework.init.BA
import java.util.Calendar

/**
 * 删除日程的 lambda
 */
class DeleteScheduleAction(
    val manager: SchedulePresenter2,
    val scheduleKey: String,
) : (Void?) -> Unit {
    override fun invoke(ignored: Void?) {
        val savedAlarm = ScheduleAlarmDao.getAlarm(scheduleKey)
        savedAlarm?.let {
            ScheduleAlarmDao.deleteAlarm(scheduleKey)
            ScheduleNotifications.cancelAlarm(manager.context, scheduleKey)
        }

        val schedulePosition = manager.schedules.indexOfFirst { it.sid == scheduleKey }
        // If the sid is not in the flat list, the month bucket and the marked dates stay as they
        // were.
        if (schedulePosition == -1) return
        val schedule = manager.schedules[schedulePosition]
        manager.schedules.removeAt(schedulePosition)
        manager.view.showCraftDetail(ScheduleGroups(manager.context, manager.schedules))
        // Reuses the owner's shared today Calendar to split the start time into date fields, which
        // overwrites its previous time.
        manager.today.timeInMillis = schedule.startTime.toLong()
        val year = manager.today.get(Calendar.YEAR)
        val month = manager.today.get(Calendar.MONTH)
        val day = manager.today.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so a March 2024 schedule looks up 2024, then BA.SA, then
        // 2.
        val monthSchedules = manager.schedulesByMonth["$year${BA.SA}$month"] ?: return
        val monthSchedulePosition =
            monthSchedules.indexOfFirst { it.sid == schedule.sid }
        if (monthSchedulePosition == -1) {
            return
        }
        monthSchedules.removeAt(monthSchedulePosition)
        manager.calendar?.let {
            // The day view is reloaded only when the selected date is the deleted schedule's day.
            if (it[Calendar.YEAR] == year && it[Calendar.MONTH] == month && it[Calendar.DATE] == day) {
                manager.selectDate(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DATE])
            }
        }
        manager.updateMarkedDates()
    }

}
