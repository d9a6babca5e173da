package screen

import androidx.lifecycle.Observer
import app.ui.ChatRoomListFragment
import com.quanefen.sight.view.ChatRoomListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.ChatRoomItem

/**
 * Hands each new room list to the list fragment's adapter.
 */
class RoomListObserver(private val activity: ChatRoomListActivity) : Observer<List<ChatRoomItem>> {
    override fun onChanged(value: List<ChatRoomItem>) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as? ChatRoomListFragment ?: return
        fragment.adapter?.setItems(value)
    }
}
