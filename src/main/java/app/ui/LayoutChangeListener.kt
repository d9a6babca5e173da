package app.ui

import android.view.View

class LayoutChangeListener(private val host: MarketCategoryFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val host = host
        // Hides the detail view on every layout change until the listener is removed.
        host.presenter?.setDetailShown(false)
        val views = host.views
        if (views != null) {
            val container = views.recyclerItems
            // One-shot once the views exist; while views is null, the listener stays registered.
            container.removeOnLayoutChangeListener(this)
        }
    }
}
