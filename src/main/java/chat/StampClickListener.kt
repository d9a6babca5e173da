package chat

import android.view.View
import app.dto.FcDetailDto
import app.ui.ChatRoomListFragment
import com.quanefen.sight.view.ChatRoomListActivity

/**
 * Tap on a free company row that has a chat room: opens the FC chat room.
 */
class StampClickListener(
    private val kind: Int,
    private val fragment: ChatRoomListFragment,
    private val fcInfo: FcDetailDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity as? ChatRoomListActivity ?: return
        activity.openFcChatRoom(fcInfo.rid, fcInfo.name, fcInfo.masterCID)
    }
}
