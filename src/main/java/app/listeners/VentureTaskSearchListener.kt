/*
 * Sends both submitted and in-progress search text to
 * VentureTaskListActivity.onSearchQueryChanged, so each edit is handled like a submit. Returning
 * false leaves the SearchView's default handling in place.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.VentureTaskListActivity

class VentureTaskSearchListener(private val activity: VentureTaskListActivity) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        VentureTaskListActivity.onSearchQueryChanged(activity, query)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        VentureTaskListActivity.onSearchQueryChanged(activity, newText)
        return false
    }
}
