package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.google.android.material.tabs.TabLayout

class RetainerTabListener(
    private val activity: MarketListingRetainerItemsActivity,
) : TabLayout.d_2 {
    override fun a(tab: TabLayout.g_2) {
    }

    override fun b(tab: TabLayout.g_2) {
        val tabIndex = tab.d
        MarketListingRetainerItemsActivity.DEFAULT_INDEX
        activity.updateTabColors(tabIndex)
        // Tab 0 shows the action and hides search; every other tab does the reverse.
        activity.setActionVisible(tab.d == 0)
        activity.setSearchVisible(tab.d != 0)
        activity.resetTabContents(tab.d)
        // Item details and both footers are hidden whichever tab is chosen.
        activity.itemDetails?.visibility = View.GONE
        activity.footerEdit?.visibility = View.GONE
        activity.footerRegister?.visibility = View.GONE
    }

    override fun c(tab: TabLayout.g_2) {
    }
}
