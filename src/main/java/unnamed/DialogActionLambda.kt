package unnamed

import android.view.View
import com.quanefen.sight.view.ChatRoomListActivity
import sound.ChatRoomItem

/**
 * Main button of a confirmation dialog; [kind] picks the action. Kind 4 confirms leaving a chat
 * room and sends the leave request for it.
 */
class DialogActionLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            4 -> {
                val activity = first as ChatRoomListActivity
                val room = second as ChatRoomItem
                activity.showAlert(room.room.rid)
            }
        }
    }
}
