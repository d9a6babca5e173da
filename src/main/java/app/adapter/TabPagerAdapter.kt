/*
 * Builds one ViewPager2 page per tab, with category choosing the fragment class. Each page gets
 * its tab's Int and String values and its position through putArguments.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.Pair as Pair2
import app.ui.SatisfactionPreviewLayout
import app.ui.ScripWidget
import app.ui.TomestoneWidget
import app.ui.WidgetPreviewFragment.ArgsFactory.putArguments

class TabPagerAdapter(activity: FragmentActivity,
                      val category: String,
                      val tabs: List<Pair2<Int, String>>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = tabs.size

    /**
     * An unknown category gives a plain empty Fragment for every page. A known category reads
     * tabs[position], so position must be below tabs.size.
     */
    override fun createFragment(position: Int): Fragment = when (category) {
        "satisfaction" -> SatisfactionPreviewLayout().apply { putArguments(tabs[position].first, tabs[position].second, position) }
        "scrip" -> ScripWidget().apply { putArguments(tabs[position].first, tabs[position].second, position) }
        "tomestone" -> TomestoneWidget().apply { putArguments(tabs[position].first, tabs[position].second, position) }
        else -> Fragment()
    }
}
