/*
 * Hides the currency history fragment's loading icon on every layout change of the view it is
 * registered on.
 */
package app.ui

import android.view.View

class HideOnLayoutChangeListener(val CF: app.ui.CurrencyHistoryFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        CF.loadingIcon?.visibility = View.GONE
    }
}
