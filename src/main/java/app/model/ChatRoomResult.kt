package app.model

import java.io.Serializable

/**
 * Server reply to a chat room setting change: the room's push notification status after it.
 */
data class ChatRoomResult(
    val pushStatus: Boolean = false,
) : Serializable
