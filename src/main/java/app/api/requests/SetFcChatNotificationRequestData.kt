package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest

/**
 * Wraps enabled in SetPushNotification; requestMap and chatRoomId are passed through as given.
 */
suspend fun setFcChatNotificationRequestData(requestMap: Map<String, Any>, chatRoomId: String, enabled: Boolean):Any? = SightApplication.instance.chatRoomService.setFcChatPushNotification(
    requestMap, chatRoomId, ChatRoomRequest.SetPushNotification(enabled)
)
