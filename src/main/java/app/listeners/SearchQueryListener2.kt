/*
 * Re-filters the member-select activity's view model with the query on each text change and again
 * on submit.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ScheduleMemberSelectActivity

class SearchQueryListener2(val activity: ScheduleMemberSelectActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        val newText = query
        activity.getViewModel().filter(newText)
        // Not consumed, so the search view closes the keyboard.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.getViewModel().filter(newText)
        // Returns true, which marks the change as handled by this listener.
        return true
    }
}
