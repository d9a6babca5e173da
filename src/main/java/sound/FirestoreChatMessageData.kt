package sound

import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

/** A chat message as stored locally, together with its reactions in display order. */
class FirestoreChatMessageData {
    var message: FirestoreChatMessageDto = FirestoreChatMessageDto()
    var reactions: List<FirestoreChatReactionDto> = emptyList()
}
