/*
 * Runs once after a layout pass: it tells the activity to show its content, then unregisters
 * itself from the activity's productView so later layout changes don't trigger it again.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity

class CurrencyShopLayoutListener(
    @JvmField val activity: CurrencyShopActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        activity.showContent()
        activity.productView?.removeOnLayoutChangeListener(this)
    }
}
