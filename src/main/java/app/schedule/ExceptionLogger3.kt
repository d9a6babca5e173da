/*
 * Passes each exception it receives to the owner's schedule error handler.
 */
package app.schedule

class ExceptionLogger3(@JvmField val owner: SchedulePresenter2) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        owner.onScheduleError(e)
    }
}
