package app.ui

import android.view.View

/**
 * Clicks on the market category screen. Kind 0 (filter button) toggles the level/class filter;
 * kind 1 (return button) slides from the item list back to the category panel.
 */
class AlarmClickListener(private val fragment: MarketCategoryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.filterItems(!fragment.filterActive)
            else -> fragment.motion()
        }
    }
}
