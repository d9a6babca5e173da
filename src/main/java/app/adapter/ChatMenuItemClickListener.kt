/*
 * Forwards a popup-menu selection to the chat room list adapter together with the chat room item
 * and menu this listener was built for, and reports the click as handled.
 */
package app.adapter

import android.view.MenuItem
import app.ui2.ChatRoomMenu
import sound.ChatRoomItem

class ChatMenuItemClickListener (
    private val kind: Int,
    private val chatRoomMenu: ChatRoomMenu,
    private val chatRoomItem: ChatRoomItem,
    private val handler: ChatRoomListAdapter) : android.widget.PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        handler.onMenuItemSelected(item, chatRoomItem, chatRoomMenu)
        return true
    }
}
