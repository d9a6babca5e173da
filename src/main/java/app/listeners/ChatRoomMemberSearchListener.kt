/*
 * Passes the search text to the member-select activity's view model filter on every change and
 * again on submit.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ChatRoomMemberSelectActivity

class ChatRoomMemberSearchListener(
    private val activity: ChatRoomMemberSelectActivity
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        activity.getViewModel().filter(newText)
        // Returning true marks the change as handled.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.getViewModel().filter(query)
        // Not consumed, so the search view closes the keyboard.
        return false
    }

}
