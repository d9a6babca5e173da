/*
 * Forwards every exception it receives to SchedulePresenter2.onScheduleError.
 */
package app.schedule

class ErrorReporter(
    private val presenter: SchedulePresenter2
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        presenter.onScheduleError(e)
    }
}
