/*
 * Turns push notifications on or off for one talk room. The class is itself a suspend function, so
 * callers invoke the object directly with query parameters and get back the raw Retrofit response.
 * Unlike the other requests, it takes parameter values that cannot be null.
 */
package app.api.requests

import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

class SetTalkPushNotificationRequest(private val talkRoomId: String, private val enabled: Boolean) : suspend (Map<String, String>) -> Response<FirestoreChatSetPushNotificationResponse> {

    override suspend fun invoke(requestParams: Map<String, String>): Response<FirestoreChatSetPushNotificationResponse> = SightApplication.instance.firestoreChatService.setTalkRoomPushNotification(
        params = requestParams,
        chatRoomId = talkRoomId,
        body = FirestoreChatSetPushNotificationRequest(
            pushStatus = enabled,
        ),
    )

}
