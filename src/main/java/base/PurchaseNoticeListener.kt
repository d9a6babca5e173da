package base

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Main button of the logged-out notices on the market listing screen (0: another character's
 * listing, 1: purchase unavailable): starts the login, after which a queued purchase resumes.
 */
class PurchaseNoticeListener(private val activity: ItemMarketListingActivity, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startLogin()
    }
}
