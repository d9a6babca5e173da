/*
 * Maps tab positions 0 to 4 to five URLs fixed at construction. When a tab is selected, the
 * matching URL is loaded into the fragment binding's urlView. Reselecting or unselecting a tab
 * does nothing.
 */
package app.ui

import com.google.android.material.tabs.TabLayout

// Loads the URL that belongs to the selected tab position into the fragment's binding.
internal class TabUrlListener(
    private val fragment: LodestoneNewsFragment,
    private val url0: String,
    private val url1: String,
    private val url2: String,
    private val url3: String,
    private val url4: String,
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions above 4 are ignored. The binding must be non-null when a tab is selected, or
        // the !! throws.
        when (tab.position) {
            0 -> fragment.binding!!.urlView.setUrl(url0)
            1 -> fragment.binding!!.urlView.setUrl(url1)
            2 -> fragment.binding!!.urlView.setUrl(url2)
            3 -> fragment.binding!!.urlView.setUrl(url3)
            4 -> fragment.binding!!.urlView.setUrl(url4)
            else -> Unit
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
