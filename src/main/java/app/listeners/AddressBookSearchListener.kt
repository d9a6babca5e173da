/*
 * Passes every text change and submit from the address book search view to the activity's view
 * model filter, so the shown list follows the typed query.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

class AddressBookSearchListener(
    private val activity: AddressBookActivity,
) : SearchView.OnQueryTextListener {
    /**
     * Filters on each keystroke and returns true to mark the change handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        val activeTab = AddressBookActivity.DEFAULT_INDEX2
        activity.getViewModel().filter(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val activeTab = AddressBookActivity.DEFAULT_INDEX2
        activity.getViewModel().filter(query)
        // Not consumed, so the search view closes the keyboard.
        return false
    }
}
