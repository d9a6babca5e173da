/*
 * Passes each change and submit of the search text to the host's setQuery2, so the host's query
 * follows the field.
 */
package app.listeners

import app.listeners.ItemListTabView as SearchHost

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val host: SearchHost,
) : SearchView.OnQueryTextListener {
    /**
     * Returns true to mark the change handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        host.setQuery2(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        host.setQuery2(query)
        // Not consumed, so the search view closes the keyboard.
        return false
    }
}
