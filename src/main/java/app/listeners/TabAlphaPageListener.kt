/*
 * On each page change, sets the selected page's tab to full opacity and every other tab to 0.5.
 * Selecting page 2 of 4 leaves tabs 0, 1 and 3 at half.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class TabAlphaPageListener(val baseActivity: SelectionStateActivity, val tabLayout: TabLayout) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val activity = baseActivity
        val count = tabLayout.tabCount
        for (i in 0 until count) {
            // The tab count comes from the tabLayout passed in, but each tab is fetched from the
            // activity's tab_layout view.
            val tab: TabLayout? = activity.findViewById(R.id.tab_layout)
            val tabs = tab?.getTabAt(i) ?: continue
            tabs.view.alpha = if (i == position) 1.0F else 0.5F
        }
    }
}
