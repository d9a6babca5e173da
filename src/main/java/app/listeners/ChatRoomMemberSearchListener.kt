package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ChatRoomMemberSelectActivity

class ChatRoomMemberSearchListener(
    private val activity: ChatRoomMemberSelectActivity
) : SearchView.OnQueryTextListener {

    /**
     * Both query callbacks run the same search with their text.
     */
    override fun a(newText: String) {
        activity.viewModel4.search(newText)
    }

    override fun b(query: String) {
        activity.viewModel4.search(query)
    }

}
