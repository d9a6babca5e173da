package com.quanefen.sight.dto.request

/**
 * Holds no state; it only groups the chat room request bodies.
 */
class ChatRoomRequest {

    data class SetPushNotification(
        val pushNotification: Boolean,
    )
}
