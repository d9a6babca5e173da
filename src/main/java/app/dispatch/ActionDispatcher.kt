package app.dispatch

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.content.Intent
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity

/**
 * One callback object for several jobs; kind picks the job and the type of target.
 *  19: (terms of service screen) pads its content by the system bars, which it draws behind.
 *  20: (venture retainer list) reloads the list when the venture summary reports a change.
 *  9: (chat room list) reloads the rooms when a room screen returns.
 *  12: (chat room) redraws the messages when the message detail screen reports a change.
 */
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener, SightBaseActivity.ResultCallback {

    override fun onResult(data: Intent?) {
        if (kind == 20) {
            if (data?.getBooleanExtra("REFRESH", false) == true) {
                (target as VentureRetainerListActivity).venturePresenter?.showRetainers()
            }
        }
        // A room screen closed: the room list is loaded again.
        if (kind == 9) {
            (target as ChatRoomListActivity).onRefresh()
        }
        // The message detail screen reports whether the message changed; the list is redrawn if so.
        if (kind == 12) {
            if (data?.getBooleanExtra("MESSAGE_CHANGE", false) == true) {
                (target as FirestoreChatRoomActivity).messageListAdapter.reloadMessages()
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 19) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val content = (target as TermsOfServiceActivity).findViewById<View>(android.R.id.content)
            content.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}
