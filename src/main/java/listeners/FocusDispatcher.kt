package listeners

import android.view.View
import app.ui.MarketCategoryFragment

/**
 * Focus listener whose kind picks the action; kind 1 is the market search box, whose focus marks
 * a search as pending on the category fragment so later filter changes refilter the results.
 */
class FocusDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            1 -> {
                val fragment = target as MarketCategoryFragment
                if (hasFocus) fragment.searchPending = true
            }
        }
    }
}
