package app.schedule

import v4.StringUtils
import app.db.tasks.ScheduleDbOps

class ScheduleSelector(val id: String, val presenter: SchedulePresenter3) : () -> Unit {

    override fun invoke() {
        val settings = ScheduleDbOps.getSchedule(id)
        val schedules = settings.scheduleData.schedules
        // Keeps only the schedule with the selected id
        val selected = schedules.firstOrNull { it.id == id }
        settings.scheduleData.schedules = StringUtils.singletonList(selected)
        settings.scheduleData.meta.flag = 1
        // Settings are bound before updateView so the view redraws from the trimmed list.
        presenter.scheduleSettingsView.bindSettings(settings)
        presenter.scheduleSettingsView.updateView()
    }
}
