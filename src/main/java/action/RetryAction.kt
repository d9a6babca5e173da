package action

import android.view.View
import app.listeners.ItemMarketPageListener
import app.ui.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Retry button of the market history page's warning: hides the warning and loads the history
 * again through the page listener's load path. [kind] names the warning it belongs to.
 */
class RetryAction(
    val kind: Int,
    private val activity: ItemMarketListingActivity,
    private val fragment: MarketHistoryFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.warning?.visibility = View.GONE
        activity.historyEnabled = true
        ItemMarketPageListener(activity).onPageSelected(1)
    }
}
