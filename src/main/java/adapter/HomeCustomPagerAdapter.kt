package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the home customisation screen: menu, widget and space, in tab order. Each page is made
 * by its factory when the pager first needs it.
 */
class HomeCustomPagerAdapter(
    fragment: Fragment,
    private val pages: List<() -> Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]()

    companion object {
        private val GROUPS = listOf("menu", "widget", "space")

        /** The feature group shown on the tab at [position]; empty past the last tab. */
        @JvmStatic
        fun groupAt(position: Int): String = GROUPS.getOrElse(position) { "" }
    }
}
