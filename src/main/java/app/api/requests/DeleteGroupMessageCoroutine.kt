/*
 * Binds a token and message id into a suspend function value that deletes that group-room message.
 * Callers pass only the headers when they run it.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class DeleteGroupMessageCoroutine(
    private val token: String,
    private val messageId: String,
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<Void?> {
        return SightApplication.firestoreChatService.deleteGroupRoomMessage(
            requestHeaders,
            token,
            messageId
        )
    }
}
