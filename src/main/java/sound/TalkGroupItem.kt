package sound

import app.dto.FcDetailDto

/**
 * A free company entry of the chat list: its FC details and its chat room, when one exists.
 */
class TalkGroupItem {
    var fcDetail: FcDetailDto? = null
    var chatRoom: ChatRoomItem? = null
}
