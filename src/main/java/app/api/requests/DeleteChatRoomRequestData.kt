package app.api.requests

import com.quanefen.sight.SightApplication

class DeleteChatRoomRequestData(val chatRoomId: String) {

    /**
     * Forwards the caller's headers as is and deletes the FC chat room given at construction.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.chatRoomService.deleteFcChatRoom(headers, chatRoomId)

}
