/*
 * Sends a purchase confirmation screen's click to the activity's presenter. Action 0 cancels, and
 * any other value confirms the purchase with the listing, total price and point use type. If the
 * listing or presenter is null, nothing happens.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

class MarketPurchaseClickListener(
    val activity: MarketPurchaseConfirmActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            CLICK_ACTION_CANCEL -> {
                val presenter = activity.presenter ?: return
                presenter.cancel()
            }

            else -> {
                val listing = activity.listing ?: return
                val presenter = activity.presenter ?: return
                presenter.confirmPurchase(
                    listing,
                    activity.totalPrice,
                    activity.pointUseType
                )
            }
        }
    }

    companion object {
        const val CLICK_ACTION_CANCEL: Int = 0
    }
}
