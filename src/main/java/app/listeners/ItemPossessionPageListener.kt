/*
 * Makes a ViewPager2 wrap around. When scrolling settles on an edge page, it jumps without
 * animation to a matching inner page. onPageSelected records each position here and on the
 * activity, and onPageScrollStateChanged reads that position once the pager goes idle.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.adapter.ItemPagerAdapter
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity

class ItemPossessionPageListener(
    private val activity: ItemPossessionPageSwipeActivity,
    private val adapter: ItemPagerAdapter
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Starts from the activity's page, so an idle check before any selection still sees the shown
     * page.
     */
    private var currentPage: Int = activity.currentPage

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager2.SCROLL_STATE_IDLE) return
        if (!adapter.isMultiItem) return

        // Only the first and last pages are jumped away from, so the pager wraps around.
        val isAtBoundary = currentPage == 0 || currentPage == adapter.itemCount - 1
        if (!isAtBoundary) return

        // With itemCount 5 and displayCount 3, page 0 jumps to 3 and page 4 jumps to 1.
        val targetPage = when {
            currentPage == 0 -> adapter.displayCount
            currentPage == 1 || currentPage == adapter.itemCount - 1 -> 1
            else -> currentPage - 1
        }

        activity.currentPage = targetPage
        // smoothScroll is false so the jump is not animated; the pager then reports the new
        // position to onPageSelected.
        activity.pager!!.setCurrentItem(activity.currentPage, false)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        activity.currentPage = position
    }
}
