/*
 * Holds only the Listener interface through which a chat room's menu hands its picked actions
 * back.
 */
package chat

import app.ui2.ChatRoomMenu
import app.model.DisplayStatus
import sound.ChatRoomItem

object ChatRoomMenuDialog {
    /** Actions picked from a chat room's menu. */
    interface Listener {
        fun openRoom(model: ChatRoomItem)
        fun leaveRoom(model: ChatRoomItem)
        fun deleteRoom(id: ChatRoomItem)
        fun showAlert(rid: String)
        /**
         * Pin and notification calls also carry the menu and an index.
         */
        fun setPinStatus(chatRoom: ChatRoomItem, status: DisplayStatus, menu: ChatRoomMenu, index: Int)
        fun setNotification(chatRoom: ChatRoomItem, enabled: Boolean, menu: ChatRoomMenu, index: Int)
    }
}
