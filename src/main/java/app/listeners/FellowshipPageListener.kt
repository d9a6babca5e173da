/*
 * When a page is selected, hides that page's badge and, if a presenter exists, tells it to select
 * the same tab index.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity

class FellowshipPageListener(val activity: FellowshipDetailActivity): ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.setBadgeVisible(position, false)
        activity.presenter?.let { presenter ->
            presenter.selectTab(position)
        }
    }
}
