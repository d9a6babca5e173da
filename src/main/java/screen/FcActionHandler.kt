package screen

import com.quanefen.sight.view.ChatRoomListActivity

/**
 * The chat list's FC action: called with an FC id, opens that FC's chat creation screen.
 */
class FcActionHandler(private val activity: ChatRoomListActivity) : (String) -> Unit {
    override fun invoke(fcid: String) {
        activity.handleAdd(fcid)
    }
}
