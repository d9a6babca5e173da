/*
 * Fetches the notification badge list of one character, fixed at construction, using the headers
 * given on each call.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class NotificationBadgeListRequestData(
    private val characterId: String
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.R.notificationService.getNotificationBadgeList(headers, characterId)
}
