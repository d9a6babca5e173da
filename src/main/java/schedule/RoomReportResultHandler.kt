package schedule

import app.schedule.ScreenHost

/** The report of a group room was accepted: the loading ends and the screen shows the confirmation. */
class RoomReportResultHandler(private val host: ScreenHost) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        host.view.hideLoading()
        host.view.close()
    }
}
