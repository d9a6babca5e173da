/*
 * Keeps the tab layout in step with the pager by passing each selected page position to the
 * activity's configureTab.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FirestoreMessageDetailActivity

class MessagePageCallback(
    private val activity: FirestoreMessageDetailActivity,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        FirestoreMessageDetailActivity.configureTab(
            activity,
            activity.tabLayout,
            position,
        )
    }
}
