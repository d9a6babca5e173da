package app.mapper

import app.dto.FirestoreChatReactionDto
import sound.CharacterItem

object ItemDetailMapper {
    /** The reaction rows stored alongside a message; missing entries are skipped. */
    @JvmStatic
    fun toDetails(item: CharacterItem): List<FirestoreChatReactionDto> = item.reactions.filterNotNull()
}
