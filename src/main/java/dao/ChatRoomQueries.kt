package dao

import sound.ChatRoomItem

/** Reads of the chat room list: one room joined with its local values, latest message and members. */
interface ChatRoomQueries {
    fun fetchRoom(rid: String?, myCID: String): ChatRoomItem?
}
