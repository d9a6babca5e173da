package app.schedule

/**
 * Any failure clears the schedule and redraws; the exception itself is ignored.
 */
internal class FailureHandler(private val presenter: SchedulePresenter3) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        presenter.scheduleSettingsView.clearSchedule(null);
        val jsonObject = presenter.scheduleSettingsView;
        jsonObject.refreshView();
    }
}
