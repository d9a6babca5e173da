package app.api.requests

import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

class SetGroupPushNotificationRequest(private val chatRoomId: String, val enabled: Boolean) : suspend (Map<String, String>) -> Response<FirestoreChatSetPushNotificationResponse> {
    override suspend fun invoke(requestData: Map<String, String>): Response<FirestoreChatSetPushNotificationResponse> {
        // The enabled flag goes in the request body. The room id is passed separately.
        val req = FirestoreChatSetPushNotificationRequest(enabled)
        return SightApplication.R.firestoreChatService.setGroupRoomPushNotification(requestData,
            chatRoomId,
            req)
    }
}
