package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class CategorySearchListener(
    private val activity: MarketPurchaseCategorySelectActivity
) : SearchView.k_2 {

    /**
     * Null queries are ignored.
     */
    override fun a(query: String?) {
        if (query == null) return
        activity.search(query)
    }

    /**
     * Same as above, but isLoading is set before the search starts.
     */
    override fun b(query: String?) {
        if (query == null) return
        activity.isLoading = true
        activity.search(query)
    }
}
