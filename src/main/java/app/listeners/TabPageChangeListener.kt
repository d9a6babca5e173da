/*
 * Sends each newly selected position, with the updater's tabs (which must already be set), to
 * updateTabAlpha.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeListener(private val alphaUpdater: TabAlphaUpdater) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        alphaUpdater.updateTabAlpha(alphaUpdater.tabs!!, position)
    }
}
