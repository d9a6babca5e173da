/*
 * Action that refreshes the presenter's schedules with null for both arguments.
 */
package app.schedule

class ClearAction internal constructor(
    private val presenter: SchedulePresenter2
) : () -> Unit {

    override fun invoke() {
        presenter.refreshSchedules(null, null)
    }
}
