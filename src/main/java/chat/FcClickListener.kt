package chat

import android.view.View
import app.dto.FcDetailDto
import app.ui.ChatRoomListFragment
import com.quanefen.sight.view.ChatRoomListActivity

/**
 * Tap on a free company row without a chat room yet: opens the FC chat creation screen.
 */
class FcClickListener(
    private val kind: Int,
    private val fragment: ChatRoomListFragment,
    private val fcInfo: FcDetailDto
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity as? ChatRoomListActivity ?: return
        activity.handleAdd(fcInfo.fcid)
    }
}
