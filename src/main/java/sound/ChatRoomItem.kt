package sound

import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatRoomLocalValueDto

/**
 * A chat room row with its local read state, its newest message (null when it has none) and its
 * members.
 */
class ChatRoomItem {
    var room: FirestoreChatRoomDto = FirestoreChatRoomDto()
    var local: FirestoreChatRoomLocalValueDto? = null
    var currentMessage: FirestoreChatMessageDto? = null
    var members: List<FirestoreChatMemberDto> = ArrayList()

    /** The room's newest message. */
    val chatMessage: FirestoreChatMessageDto? get() = currentMessage

    /** Same as [chatMessage]. */
    val lastMessage: FirestoreChatMessageDto? get() = currentMessage
}
