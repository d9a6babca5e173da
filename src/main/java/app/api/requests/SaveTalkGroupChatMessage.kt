package app.api.requests

import app.dto.ChatRoomLocalDto
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import sound.CharacterItem
import sound.ChatRoomItem

/**
 * firestoreから取得したトークグループメッセージの保存、各種更新
 * - 未読件数の更新
 */
class SaveTalkGroupChatMessage(
    private val repository: GlobalSnapshotProvider,
    private val characterMessages: List<CharacterItem>,
    private val chatRooms: List<ChatRoomItem>) {
    suspend operator fun invoke() {
        val context = repository
        val charDao = context.characterRepository
        charDao.saveCharacters(characterMessages)

        // Characters are already saved here. If collecting relation ids throws, the error is
        // logged and no unread counts change.
        val crIds = try {
            characterMessages.map { it.dto.relationID }.toList()
        } catch (e: Exception) {
            Firebase.crashlytics.log("saveTalkGroupChatMessage: ${e.message}");
            Firebase.crashlytics.recordException(e);
            emptyList()
        }
        val crTargets = arrayListOf<ChatRoomLocalDto>()
        // Ids without a matching room are skipped. A repeated id recomputes its room and adds it
        // again.
        crIds.forEach { crRid ->
            val index = chatRooms.indexOfFirst { crs -> crs.dto.rid == crRid }
            if (index >= 0) {
                val chatRoom = chatRooms[index]
                // The unread count is the size of the page bounded by the room's last-read and
                // joined times.
                val charCount = charDao.queryPage(crRid, chatRoom.dto.lastReadAtNS, chatRoom.dto.joinedAtNS)
                val local = chatRoom.local
                if (local != null) {
                    local.unreadCount = charCount.size
                    chatRooms[index].local = local
                    crTargets.add(local)
                }
            }
        }
        // One insert covers every updated room, even when the list is empty.
        charDao.getScripDao().insert(crTargets)
    }
}
