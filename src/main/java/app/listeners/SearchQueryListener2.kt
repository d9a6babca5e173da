package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ScheduleMemberSelectActivity

class SearchQueryListener2(val activity: ScheduleMemberSelectActivity) : SearchView.k_2 {
    /**
     * Both callbacks forward the text unchanged, so submitting and typing search the same way.
     */
    override fun b(query: String) {
        val newText = query
        activity.getViewModel8().search(newText)
    }

    override fun a(newText: String) {
        activity.getViewModel8().search(newText)
    }
}
