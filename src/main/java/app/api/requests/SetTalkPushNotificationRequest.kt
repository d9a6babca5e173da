package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

class SetTalkPushNotificationRequest(private val talkRoomId: String, private val enabled: Boolean) {

    /**
     * Turns push notifications on or off for one talk room, identified by talkRoomId.
     */
    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.firestoreChatService.setTalkRoomPushNotification(
        params = requestParams,
        chatRoomId = talkRoomId,
        body = FirestoreChatSetPushNotificationRequest(
            enabled = enabled,
        ),
    )

}
