package screen

import androidx.lifecycle.Observer
import app.listeners.ChatRoomListUpdater
import com.quanefen.sight.view.ChatRoomListActivity
import sound.ChatRoomItem

/**
 * Hands each new room list to the list fragment (its rows, the blank warning and the hidden rooms' row).
 */
class RoomListObserver(private val activity: ChatRoomListActivity) : Observer<List<ChatRoomItem>> {
    override fun onChanged(value: List<ChatRoomItem>) {
        ChatRoomListUpdater(activity).invoke(value)
    }
}
