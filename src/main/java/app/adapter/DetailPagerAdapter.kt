/*
 * Serves one FellowshipRecruitFragment per recruitment to a ViewPager2, padding lists of two or
 * more with wrap-around copies at both ends. createFragment turns each adapter position into a
 * page index within getPageCount(), passes each fragment the shared listener and circle map, and
 * stores it in fragmentCache by position.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.db.tasks.CacheQueries
import app.model.RecruitmentInfo
import app.model3.CircleActivity
import app.ui.FellowshipRecruitFragment

class DetailPagerAdapter(
        val listener: FellowshipRecruitFragment.RecruitListener,
        fm: FragmentActivity,
        defRecruitments: List<RecruitmentInfo>
) : FragmentStateAdapter(fm) {

    val fragmentCache : HashMap<Int, FellowshipRecruitFragment> = hashMapOf()

    val isCircular = defRecruitments.size > 1

    // 複数件のときは末尾の要素を先頭に、先頭の要素を末尾に追加する
    val items = mutableListOf<RecruitmentInfo>().apply {
        if (isCircular) add(defRecruitments[defRecruitments.size - 1])
        addAll(defRecruitments)
        if (isCircular) add(defRecruitments[0])
    }

    val circles: Map<Int, CircleActivity> = CacheQueries.getEntryMap()

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val fellowship = items[position]
        val pageCount = getPageCount()
        // 追加した端のページは対応する元のページ番号にする
        val pageIndex = when (position) {
            // For A, B, C the items are C, A, B, C, A with pageCount 3, so positions 0 to 4 get
            // indices 2, 0, 1, 2, 0; a single item takes the first branch and gets 0.
            0 -> pageCount - 1
            1 -> 0
            itemCount - 1 -> 0
            else -> position - 1
        }

        return FellowshipRecruitFragment().apply {
            this.fellowship = fellowship
            this.listener = this@DetailPagerAdapter.listener
            this.activityInfo = circles
            this.pageCount = pageCount
            this.pageIndex = pageIndex
        }.also {
            fragmentCache[position] = it
        }
    }

    fun getPageCount(): Int {
        return if (isCircular) items.size - 2 else items.size
    }

}
