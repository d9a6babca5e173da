package schedule

import app.schedule.ScreenHost

/** The report of a chat message was accepted: the loading ends and the screen shows the confirmation. */
class ChatMessageReportResultHandler(private val host: ScreenHost) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        host.view.hideLoading()
        host.view.close()
    }
}
