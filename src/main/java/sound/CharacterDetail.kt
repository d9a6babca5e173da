package sound

import app.dto.ChatRoomLocalDto
import app.dto.FirestoreChatRoomDto

/**
 * Everything loaded for one chat room: the room row, its single talk partner's message entry,
 * and the room's members (notes) and local read state (scrips), filled in by the loading
 * transaction.
 */
class CharacterDetail(initialRoom: FirestoreChatRoomDto?) {
    var room: FirestoreChatRoomDto = initialRoom ?: FirestoreChatRoomDto()

    /** Same as [room]. */
    val group: FirestoreChatRoomDto get() = room
    var characterItem: CharacterItem? = null
    var notes: Any? = null
    var scrips: Any? = null

    /** The room's local read state (the unread count), once loaded into [scrips]. */
    val unreadInfo: ChatRoomLocalDto? get() = scrips as? ChatRoomLocalDto
}
