package app.api.requests

import app.model.ChatRoomResult
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest
import retrofit2.Response

/**
 * Wraps enabled in SetPushNotification; requestMap and chatRoomId are passed through as given.
 */
suspend fun setFcChatNotificationRequestData(requestMap: Map<String, Any>, chatRoomId: String, enabled: Boolean):Any? = SightApplication.instance.chatRoomService.setFcChatPushNotification(
    requestMap, chatRoomId, ChatRoomRequest.SetPushNotification(enabled)
)

/** Turns the push notification of chat room chatRoomId on or off; the server answers the new status. */
class SetFcChatNotificationRequestData(private val chatRoomId: String, private val enabled: Boolean) : RequestData<ChatRoomResult> {
    override suspend fun invoke(headers: Headers): Response<ChatRoomResult> =
        SightApplication.instance.chatRoomService.setFcChatPushNotification(
            headers, chatRoomId, ChatRoomRequest.SetPushNotification(enabled)
        )
}
