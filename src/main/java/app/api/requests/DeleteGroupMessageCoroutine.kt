package app.api.requests

import com.quanefen.sight.SightApplication

class DeleteGroupMessageCoroutine(
    private val token: String,
    private val messageId: String,
){
    /**
     * Only the message id names the target; no room id is sent.
     */
    suspend operator fun invoke(requestHeaders: Map<String, String>): Any? {
        return SightApplication.firestoreChatService.deleteGroupRoomMessage(
            requestHeaders,
            token,
            messageId
        )
    }
}
