/*
 * Wraps deleting one chat room as a suspend function of the request headers that returns the raw
 * Retrofit response.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class DeleteChatRoomRequestData(val chatRoomId: String) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.chatRoomService.deleteFcChatRoom(headers, chatRoomId)

}
