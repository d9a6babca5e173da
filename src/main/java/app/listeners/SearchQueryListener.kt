package app.listeners

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val host: SearchHost,
) : SearchView.k_2 {
    /**
     * Text changes and submitted queries both set the host's query.
     */
    override fun a(newText: String) {
        host.setQuery2(newText)
    }

    override fun b(query: String) {
        host.setQuery2(query)
    }
}
