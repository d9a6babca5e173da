/*
 * Serves three buttons of the category screen, chosen by mode: 0 shows the search dialog, 1 marks
 * loading and searches with emptySearchText, any other value hides the input lock layout. Every
 * mode except 0 also closes the soft keyboard for the clicked view's window.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketPurchaseClickListener2: View.OnClickListener {
    val mode:Int
    val activity:MarketPurchaseCategorySelectActivity

    constructor(
        activity:MarketPurchaseCategorySelectActivity, mode:Int): super() {
        this.mode = mode
        this.activity = activity
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> { activity.searchDialog?.show() }
            1 -> {
                activity.isLoading = true
                activity.search(activity.emptySearchText)
                activity.inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
            }
            else -> {
                activity.inputLockLayout?.visibility = View.GONE
                activity.inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
    }
}
