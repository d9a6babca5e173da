package listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

/**
 * Purchase actions of the market purchase screen: 0 is the buy button and 1 the confirmation of
 * paying with coins. Both hand the listing, the total and the payment type to the presenter; a
 * missing listing or presenter makes the click do nothing.
 */
class MarketPurchaseActionListener(
    private val activity: MarketPurchaseConfirmActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0, 1 -> {
                val listing = activity.listing ?: return
                val presenter = activity.presenter ?: return
                presenter.confirmPurchase(listing, activity.totalPrice, activity.pointUseType)
            }
        }
    }
}
