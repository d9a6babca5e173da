/*
 * Fetches the notification badge count, passing the caller's query parameters unchanged to the
 * notification service.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class NotificationBadgeRequest {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.notificationService.getNotificationBadgeCount(
        params = requestParams
    )

}
