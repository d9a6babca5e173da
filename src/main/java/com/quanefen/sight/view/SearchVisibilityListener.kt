/*
 * Shows the input lock while the category screen is busy. Once it goes idle, it hides the lock and
 * saves the current search text to history.
 */
package com.quanefen.sight.view

import android.view.View

class SearchVisibilityListener(
    val activity: MarketPurchaseCategorySelectActivity
) : MarketPurchaseCategorySelectActivity.BusyListener {

    override fun onResult(result: Boolean) {
        if (result) {
            activity.inputLockLayout?.visibility = View.VISIBLE
            return
        }

        activity.inputLockLayout?.visibility = View.GONE
        val emptySearchText = activity.emptySearchText ?: return
        if (emptySearchText.isEmpty()) return

        val adapter = activity.categoryListener ?: return
        // History is saved only when the list shows at least one item, so searches with no results
        // are not recorded.
        if (adapter.itemCount > 0) {
            activity.saveSearchHistory(emptySearchText)
        }
    }
}
