package screen

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Keeps the reaction tabs in step with the pager: the page shown becomes the highlighted tab.
 */
class ReactionPageCallback(private val activity: FirestoreMessageDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val tabLayout = activity.findViewById<TabLayout>(R.id.tab_layout) ?: return
        FirestoreMessageDetailActivity.configureTab(activity, tabLayout, position)
    }
}
