/*
 * Binds a token into a suspend function value that leaves the group room, taking only the request
 * headers on each call.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class LeaveGroupRoomCoroutine(
    private val token: String
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<Void?> {
        return SightApplication.firestoreChatService.leaveGroupRoom(requestHeaders, token)
    }
}
