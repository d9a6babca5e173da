package app.data

import app.chat.ChatMessage
import java.io.Serializable

/**
 * Rows of a chat room's message list.
 */
sealed class FirestoreChatMessageListBaseModel : Serializable {

    /** One message, with [key] naming the date group (the header text) it is listed under. */
    data class ChatMessageData(
        var message: ChatMessage,
        val key: String,
    ) : FirestoreChatMessageListBaseModel() {
        /** The header text of the date group: the same as [key]. */
        val dateLabel: String get() = key
    }
}
