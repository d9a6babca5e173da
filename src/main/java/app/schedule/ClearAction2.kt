/*
 * Refreshes the presenter's schedules, passing null for both arguments.
 */
package app.schedule

class ClearAction2(private val presenter: SchedulePresenter2) : () -> Unit {
    override fun invoke() {
        presenter.refreshSchedules(null, null)
    }

}
