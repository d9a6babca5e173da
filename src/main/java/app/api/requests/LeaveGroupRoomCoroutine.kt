package app.api.requests

import com.quanefen.sight.SightApplication

class LeaveGroupRoomCoroutine(
    private val token: String
) {
    suspend operator fun invoke(requestHeaders: Map<String, String>): Any? {
        // No room id is passed; only headers and token are sent.
        return SightApplication.firestoreChatService.leaveGroupRoom(requestHeaders, token)
    }
}
