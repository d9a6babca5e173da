/*
 * Once the request completes, deletes the stored alarm with this name, cancels its scheduled
 * notification and re-enables the detail form.
 */
package app.schedule

import app.alarm.ScheduleNotifications
import app.db.tasks.ScheduleAlarmDao

class ConfirmAndSaveHandler(
    val owner: SchedulePresenter,
    val name: String,
) : (Void?) -> Unit {

    override fun invoke(
        result: Void?,
    ) {
        ScheduleAlarmDao.deleteAlarm(name)
        ScheduleNotifications.cancelAlarm(owner.context, name)
        owner.detailView.setFormEnabled(true)
    }
}
