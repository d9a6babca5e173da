/*
 * Feeds ViewPager2 pages from lists kept in memory. addFragment appends a fragment and its title
 * together, so titles[i] labels page i, and createFragment hands back the stored instance.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class FragmentTabAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    val fragments: MutableList<Fragment> = arrayListOf<Fragment>()
    val titles: MutableList<String?> = ArrayList<String?>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments.get(position)
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
