package app.api.requests

import app.chat.ChatMessage
import app.schedule.ChatMessageManager
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import sound.CharacterItem

/**
 * Snapshot listener for one chat message document; kind says whose: 2 is the message shown by a
 * [ChatMessageManager], which gets the new message and the emoji tags reacted since the last one.
 */
class MessageSnapshotListener(private val target: Any, private val kind: Int) : EventListener<DocumentSnapshot> {

    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        when (kind) {
            2 -> {
                val manager = target as ChatMessageManager
                if (error != null || value == null || !value.exists()) return
                // A document that cannot be read as a message is skipped.
                val message = try {
                    val response = value.toObject(
                        FirestoreChatMessageResponse::class.java,
                        DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
                    ) ?: return
                    toChatMessage(response, manager.message.rid)
                } catch (e: Exception) {
                    return
                }
                // The document does not carry its room; it is the room of the message shown.
                if (message.rid.isEmpty()) message.rid = manager.message.rid
                val added = addedReactionTags(manager.message, message)
                manager.message = message
                manager.messageInfoView.showShare(message, added)
            }
        }
    }

    /** The message of a read document, with its reactions in their stored order. */
    private fun toChatMessage(response: FirestoreChatMessageResponse, rid: String): ChatMessage {
        val item = CharacterItem()
        item.message = response.toDto(rid)
        item.reactions = response.reactions.mapIndexed { i, reaction ->
            reaction.toDto().apply {
                messageUUID = item.message.uuid
                displayOrder = i
            }
        }
        return ChatMessage(item)
    }

    /** Emoji tags of reactions in current that previous did not have, each tag once. */
    private fun addedReactionTags(previous: ChatMessage, current: ChatMessage): MutableList<String> {
        val known = previous.getReactions().map { it.getCid() to it.getEmojiTag() }.toSet()
        val added = ArrayList<String>()
        for (reaction in current.getReactions()) {
            val tag = reaction.getEmojiTag()
            if ((reaction.getCid() to tag) !in known && tag !in added) added.add(tag)
        }
        return added
    }
}
