package base

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Keeps the tab of the shown page opaque and dims the others as the pager moves. */
class TabAlphaCallback(private val activity: TabActivity, private val tabLayout: TabLayout) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.updateTabAlpha(tabLayout, position)
    }
}
