/*
 * Reports every touch on a message row to the list listener with the row's sender.
 */
package app.chat.row

import android.view.MotionEvent
import android.view.View

class ChatRowTouchListener(val owner: ChatMessageViewHolder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        owner.let {
            it.listRowListener.onRowTouched(it.sender)
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false
    }
}
