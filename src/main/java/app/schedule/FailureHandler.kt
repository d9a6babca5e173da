package app.schedule

/**
 * Any failure clears the schedule and scrolls to the latest; the exception itself is ignored.
 */
internal class FailureHandler(private val presenter: SchedulePresenter3) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        presenter.scheduleSettingsView.showSticker(null);
        val jsonObject = presenter.scheduleSettingsView;
        jsonObject.scrollToLatest();
    }
}
