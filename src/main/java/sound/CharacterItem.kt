package sound

import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

/**
 * A stored chat message together with the reactions made to it.
 */
class CharacterItem {
    var message: FirestoreChatMessageDto = FirestoreChatMessageDto()
    var reactions: List<FirestoreChatReactionDto?> = ArrayList()

    /** The message row, as read by the views. */
    val dto: FirestoreChatMessageDto get() = message

    /** The message row, as written to the message table. */
    val entity: FirestoreChatMessageDto get() = message
}
