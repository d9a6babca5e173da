/*
 * Maps each document of a Firestore chat snapshot to a message response and, when any mapped,
 * passes them through the owner's mapMessages and postResult; finishLoading runs on both paths.
 */
package app.schedule

import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

private class ChatMessagesHandler(private val owner: ChatRoomViewModel) : (QuerySnapshot) -> Unit {
    override fun invoke(it: QuerySnapshot) {
        val list = ArrayList<FirestoreChatMessageResponse>()
        for (document in it) {
            try {
                // PREVIOUS fills pending server timestamps with their last known value rather than
                // null.
                list.add(document.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS))
            } catch (e: Exception) {
                // documents that cannot be mapped are skipped
            }
        }

        if (list.isEmpty()) {
            this.owner.finishLoading()
            return
        }

        val mapMessages = this.owner.mapMessages(list)
        this.owner.postResult(ChatMessageResult(mapMessages))
        this.owner.finishLoading()
    }
}
