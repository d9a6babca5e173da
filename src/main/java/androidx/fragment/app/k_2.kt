package androidx.fragment.app

import app.character.CharacterRepository
import app.dto.FirestoreChatRoomDto
import sound.ChatRoomItem

/**
 * Runnable that CharacterRepository.fetchAll hands to runInTransaction (type 3): collects the
 * stored room (with its members) of each of the character's relations, in the given order, into
 * the result list. Relations whose room cannot be found are skipped.
 */
class k_2(val type: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val rooms = first as List<FirestoreChatRoomDto?>
        val repository = second as CharacterRepository
        val results = third as MutableList<ChatRoomItem>
        for (room in rooms) {
            room ?: continue
            results += repository.findByRid(room.rid) ?: continue
        }
    }
}
