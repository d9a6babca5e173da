/*
 * Resets the retainer items screen whenever a tab is selected. The tab index recolors the tabs.
 * Tab 0 shows the action and hides search, and other tabs do the reverse. The contents are then
 * reset and the item details and both footers are hidden. Reselecting or unselecting a tab does
 * nothing.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.google.android.material.tabs.TabLayout

class RetainerTabListener(
    private val activity: MarketListingRetainerItemsActivity,
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val tabIndex = tab.position
        MarketListingRetainerItemsActivity.DEFAULT_INDEX
        activity.updateTabColors(tabIndex)
        activity.setActionVisible(tab.position == 0)
        activity.setSearchVisible(tab.position != 0)
        activity.resetTabContents(tab.position)
        activity.itemDetails?.visibility = View.GONE
        activity.footerEdit?.visibility = View.GONE
        activity.footerRegister?.visibility = View.GONE
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
