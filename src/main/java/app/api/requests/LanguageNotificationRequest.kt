/*
 * A suspend call object that sends the news notification setting to notificationService, using the
 * headers it is invoked with. The body is a map keyed "language" and "notifications", holding the
 * constructor's two values.
 */
package app.api.requests

import app.model.LanguageFilter
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Saves the news notification setting: the news [language] and the [notifications] categories. */
class LanguageNotificationRequest(
    private val language: String,
    private val notifications: ArrayList<String>
) : suspend (Map<String, String>) -> Response<LanguageFilter> {
    override suspend fun invoke(headers: Map<String, String>): Response<LanguageFilter> =
        SightApplication.instance.notificationService.putNewsNotificationSetting(
            headers,
            mapOf("language" to language, "notifications" to notifications)
        )
}
