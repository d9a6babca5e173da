/*
 * Handles a failed update of one schedule. It clears the busy state and shows the error dialog.
 * Retrying from the dialog starts the same update again, with a new success callback and this same
 * object as the failure handler.
 */
package presenter

import address.book.ScheduleListener
import api.ScheduleService

/** Shows a failed fetch of a changed schedule; retrying fetches that schedule again. */
class UpdateErrorCallback(
    private val presenter: SchedulePresenter,
    private val scheduleId: String,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        // Busy is cleared before the dialog appears, so the screen does not stay loading while the
        // user chooses.
        presenter.view.setCraftBusy(false)
        presenter.view.showErrorDialog(e, object : ScheduleListener {
            override fun onChanged() = retry()
            // Clearing the dialog does nothing, so the failed update is left as it is.
            override fun onCleared() {}
            override fun onReset() = retry()
        })
    }

    private fun retry() {
        presenter.view.setCraftBusy(true)
        // Because this is passed as the failure handler, a retry that fails again comes back here
        // and shows the dialog once more.
        ScheduleService.updateSchedule(
            ScheduleService.getInstance(),
            scheduleId,
            UpdateSuccessCallback(presenter, scheduleId),
            this
        )
    }
}
