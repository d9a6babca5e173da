/*
 * Hides the chat room's stamp preview image on any scroll movement, including zero-distance calls.
 * Scroll state changes are ignored, and a null preview is skipped.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.FirestoreChatRoomActivity

class ScrollVisibilityListener(
    private val activity: FirestoreChatRoomActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.stampPreviewImage?.visibility = View.GONE
    }
}
