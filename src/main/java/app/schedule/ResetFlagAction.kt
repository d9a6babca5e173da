/*
 * Clears the presenter's loading flag when invoked.
 */
package app.schedule

class ResetFlagAction(
    private val presenter: SchedulePresenter2
) : () -> Unit {

    override fun invoke() {
        presenter.loading = false
    }
}
