package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView
import com.quanefen.sight.view.ChatRoomListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Click listener of an activity; kind 10 is the chat room list title, which scrolls the room list
 * back to the top.
 */
class ActivityActionLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            10 -> {
                val activity = target as ChatRoomListActivity
                val listView = activity.supportFragmentManager.findFragmentById(R.id.container)?.view
                listView?.findViewById<NestedScrollView>(R.id.layout_chat_scroll)?.smoothScrollTo(0, 0)
            }
        }
    }
}
