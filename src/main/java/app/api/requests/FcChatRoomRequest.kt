/*
 * A suspend call object: given the headers, it asks chatRoomService to create the chat room of
 * fcid and returns the Retrofit response.
 */
package app.api.requests

import app.model.FcChatRoomDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Opens the chat room of free company fcid. */
class FcChatRoomRequest(private val fcid: String) : suspend (Map<String, String>) -> Response<FcChatRoomDto> {

    override suspend fun invoke(headers: Map<String, String>): Response<FcChatRoomDto> =
        SightApplication.instance.chatRoomService.createFcChatRoom(headers, fcid)
}
