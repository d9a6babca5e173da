package unnamed

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Click listener whose [kind] picks the action; [target] must be the type that branch casts to.
 */
class DispatchClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Purchase without coins or points: the dialog leads to the coin shop.
            25 -> {
                val activity = target as MarketPurchaseConfirmActivity
                activity.startActivity(Intent(activity, CurrencyShopActivity::class.java))
                activity.overrideOpenPendingTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
