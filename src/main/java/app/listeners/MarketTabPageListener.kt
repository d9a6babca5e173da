/*
 * Runs on every page change of the market tab pager and also triggers a world refresh for the
 * activity's category on tab 1.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketTabPageListener(
    private val activity: MarketPurchaseCategorySelectActivity
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Persist the selected tab; on tab 1 refresh unless a refresh is already pending
        SettingUtil.saveInt(position, "market_active_tab")
        if (position == 1) {
            if (!activity.favoritePending) {
                // With no presenter the refresh is skipped; both flags are passed as false.
                activity.presenter?.refreshWorld(
                    activity.categoryKey,
                    false,
                    false
                )
            }
        }
    }
}
