package app.listeners

import app.chat.AccountRecord
import com.google.firebase.firestore.DocumentSnapshot
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse

/**
 * Fills the room's member ids from its chat room document; a document that cannot be read
 * leaves them as they were.
 */
class ChatRoomLoadedCallback(private val room: AccountRecord) : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        val response = try {
            snapshot.toObject(FirestoreChatMembersResponse::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        room.phones = ArrayList(response.memberCids)
    }
}
