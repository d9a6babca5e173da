package app.model

import app.dto.FirestoreChatRoomDto
import java.io.Serializable

/**
 * Reply to creating a free company chat room: the room that was created.
 */
class FcChatRoomDto(
    val room: FirestoreChatRoomDto = FirestoreChatRoomDto(),
) : Serializable
