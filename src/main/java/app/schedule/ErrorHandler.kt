/*
 * Function object that forwards each exception to the presenter's onScheduleError.
 */
package app.schedule

class ErrorHandler(val presenter: SchedulePresenter2) : (Exception) -> Unit {

    override fun invoke(input: Exception) {
        presenter.onScheduleError(input)
    }
}
