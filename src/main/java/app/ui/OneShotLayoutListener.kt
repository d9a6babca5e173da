/*
 * On a layout change it tells the fragment's listener to hide the detail view and hides the
 * progress bar, skipping any null target. It detaches only from host.recyclerView, so if added to
 * any other view it fires on every layout.
 */
package app.ui

import android.view.View

// Hides the loading indicator after the list has been laid out, then unregisters itself.
class OneShotLayoutListener(
    val host: MarketFavoriteFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        top: Int,
        bottom: Int,
        bottomOld: Int,
        topOld: Int,
        localName2: Int,
        bottomOld2: Int,
        topOld2: Int,
        bottomOld3: Int
    ) {
        val detailListener = host.listener
        if (detailListener != null) {
            detailListener.setDetailShown(false)
        }
        val progressBar = host.progressBar
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
        val recycler = host.recyclerView
        if (recycler != null) {
            recycler.removeOnLayoutChangeListener(this)
        }
    }
}
