/*
 * On each page change, tells the host which tab is selected, then has it refresh tab state.
 */
package app.listeners

import app.listeners.ItemListTabView as SearchHost

import androidx.viewpager2.widget.ViewPager2

class PagerPageListener(private val host: SearchHost) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        host.setSelectedTab(position)
        host.refreshTabState()
    }
}
