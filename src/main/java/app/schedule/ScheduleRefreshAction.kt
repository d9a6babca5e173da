/*
 * Closes the schedule settings view's progress dialog when invoked.
 */
package app.schedule

class ScheduleRefreshAction(
    val presenter: SchedulePresenter3
) : () -> Unit {
    override fun invoke() {
        presenter.scheduleSettingsView.dismissProgressDialog()
    }
}
