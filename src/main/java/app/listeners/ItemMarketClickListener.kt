/*
 * Handles ItemMarketListingActivity clicks: type 0 marks the activity busy and asks the listing
 * presenter to initialize its database, and any other type sets the login flags back to pending.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketClickListener(private val activity: ItemMarketListingActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.setBusy(true)
                val listingPresenter = activity.listingPresenter ?: return
                listingPresenter.initDatabase()
            }

            else -> {
                activity.loginStarted = false
                activity.loginPending = true
            }
        }
    }
}
