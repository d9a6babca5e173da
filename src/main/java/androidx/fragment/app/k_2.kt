package androidx.fragment.app

import app.character.CharacterRepository
import app.dto.FirestoreChatRoomDto
import sound.CharacterItem

/**
 * Runnable that CharacterRepository.fetchAll hands to runInTransaction (type 3): collects the
 * stored messages of each of the character's rooms, room by room in the given order, into the
 * result list.
 */
class k_2(val type: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val rooms = first as List<FirestoreChatRoomDto?>
        val repository = second as CharacterRepository
        val results = third as MutableList<CharacterItem>
        for (room in rooms) {
            room ?: continue
            results += repository.queryByRid(room.rid, room.joinedAtNS)
        }
    }
}
