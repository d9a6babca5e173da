package schedule

import app.schedule.ScreenHost

/** Sending the report of a group room failed: the loading ends and the error is shown. */
class RoomReportErrorHandler(private val host: ScreenHost) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        host.view.hideLoading()
        host.view.showError(e)
    }
}
