package app.schedule

import app.api.requests.ReportScheduleRequest
import com.quanefen.sight.view.ReportConfirmActivity
import requests.ApiClient
import requests.CharacterReportApi
import retrofit2.Response

/**
 * Sends the report of the confirmation screen in the app's language (language) and tells the
 * screen how it went.
 */
class ScreenHost(val view: ReportConfirmActivity, val language: String) {

    /**
     * Reports a schedule or a schedule comment; type tells the server which of the two it is.
     */
    fun submitReport(type: Int, category: Int, targetId: String, reason: String, originalText: String) {
        view.showLoading(true)
        val api = CharacterReportApi.instance ?: synchronized(CharacterReportApi) {
            CharacterReportApi.instance ?: CharacterReportApi().also { CharacterReportApi.instance = it }
        }
        val request = ReportScheduleRequest(targetId, language, type, category, reason, originalText)
        @Suppress("UNCHECKED_CAST")
        api.enqueue(
            ApiClient.Request<Void?>(
                { headers -> request.invoke(headers) as Response<Void?> },
                null,
                { _ ->
                    view.hideLoading()
                    view.close()
                },
                null,
                { e ->
                    view.hideLoading()
                    view.showError(e)
                },
                false, false, null, 390
            )
        )
    }
}
