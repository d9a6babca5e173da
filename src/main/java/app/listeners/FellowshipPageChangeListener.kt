package app.listeners

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.adapter.DetailPagerAdapter
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity

/**
 * ページ表示切替監視リスナー
 */
class FellowshipPageChangeListener(
    private val activity: FellowshipRecruitingDetailActivity,
    private val viewModel: DetailPagerAdapter,
) : OnPageChangeCallback() {
    /**
     * 最後に選択されたページ位置
     */
    private var offset = 0

    /**
     * ページが切り替わった時の呼び出し
     *
     * @see OnPageChangeCallback.onPageSelected
     */
    override fun onPageSelected(position: Int) {
        // スクロール状況を記録
        offset = position
        // Position 0 maps to 1, and positions above getPageCount() clamp to it, so the index stays
        // within 1..getPageCount(). For example, with 3 pages, position 4 gives 3.
        if (position <= 1) {
            // 先頭側の位置は1ページ目として扱う
            activity.currentIndex = 1
        } else {
            if (position > viewModel.getPageCount()) {
                // 実ページ数を超える位置は最終ページとして扱う
                activity.currentIndex = viewModel.getPageCount()
            } else {
                activity.currentIndex = position
            }
        }
    }

    /**
     * スクロール状況が変化した時の呼び出し
     *
     * @see OnPageChangeCallback.onPageScrollStateChanged
     */
    override fun onPageScrollStateChanged(state: Int) {
        // アダプタの指定が円形状の場合に、位置を移動させる
        if (state != ViewPager2.SCROLL_STATE_IDLE ||
            !viewModel.isCircular ||
            (offset != 0 && offset != viewModel.getItemCount() - 1)
        ) {
            // The wrap happens only when scrolling has stopped on a circular adapter at the first
            // or last item.
            return
        }

        // スクロールが停止した時点、最初もしくは最後のページである場合
        val index = if (offset == 0) {
            // 1ページ目に来た場合は実ページ数の位置に移動する
            viewModel.getPageCount()
        } else if (offset == 1) {
            1
        } else if (offset == viewModel.getItemCount() - 1) {
            // 実際のページ数+1のページ（つまり最後のページ）に来た場合は1ページ目に移動する
            1
        } else {
            // 2～実ページ数の間にある場合はそのまま1引いた値となる
            offset - 1
        }
        activity.currentIndex = index
        // The jump uses no animation, so the wrap is not seen. For example, with 3 pages and 5
        // items, stopping at 0 jumps to 3, and stopping at 4 jumps to 1. pager must not be
        // null here, because !! throws.
        activity.pager!!.setCurrentItem(activity.currentIndex, false)
    }
}
