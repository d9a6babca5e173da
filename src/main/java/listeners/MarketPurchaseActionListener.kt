package listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

/**
 * Purchase actions of the market purchase screen: 0 is the buy button, which loads the wallet
 * whose balance picks the payment dialog, and 1 the confirmation of paying with coins, which hands
 * the listing, the total and the coin payment type to the presenter; a missing listing or
 * presenter makes the click do nothing.
 */
class MarketPurchaseActionListener(
    private val activity: MarketPurchaseConfirmActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.presenter?.confirm()
            1 -> {
                val listing = activity.listing ?: return
                val presenter = activity.presenter ?: return
                presenter.confirmPurchase(listing, activity.totalPrice, activity.coinUseType)
            }
        }
    }
}
