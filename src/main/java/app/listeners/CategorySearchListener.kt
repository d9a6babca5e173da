/*
 * Forwards each non-null query from a search view to the category select activity's search, on
 * every text change and on submit.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class CategorySearchListener(
    private val activity: MarketPurchaseCategorySelectActivity
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(query: String?): Boolean {
        if (query == null) return false
        activity.search(query)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query == null) return false
        // Only submit raises the loading flag before searching; a null query is left unhandled on
        // both paths.
        activity.isLoading = true
        activity.search(query)
        // Not consumed, so the search view closes the keyboard.
        return false
    }
}
