package app.schedule

import v4.StringUtils
import app.db.tasks.ScheduleDbOps

class ScheduleSelector(val id: String, val presenter: SchedulePresenter3) : () -> Unit {

    override fun invoke() {
        val settings = ScheduleDbOps.getSchedule(id)
        val schedules = settings.repeat.schedules
        // Keeps only the schedule with the selected id
        val selected = schedules.firstOrNull { it.id == id }
        settings.repeat.entries = StringUtils.singletonList(selected)
        settings.repeat.settings.loop = 1
        // Settings are bound before the view is updated so the view redraws from the trimmed list.
        presenter.scheduleSettingsView.showSticker(settings)
        presenter.scheduleSettingsView.scrollToLatest()
    }
}
