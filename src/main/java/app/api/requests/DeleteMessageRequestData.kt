package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Deletes message messageId of the free company chat room rid. */
class DeleteMessageRequestData(
    private val rid: String,
    private val messageId: String
) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.chatRoomService.deleteFcChatMessage(headers, rid, messageId)
}
