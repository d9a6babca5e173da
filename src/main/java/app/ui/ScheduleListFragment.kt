/*
 * Shows date-grouped schedules in an expandable list with a pull-down loading header, and
 * refreshes it when view setup, first resume and data readiness have all happened. onCreateView
 * builds the list, header and adapter. onStart looks up the progress icon and warning and loads
 * the animations. Both onStart and the first onResume call updateContent, which does nothing until
 * every gate passes. A pull past the threshold slides the header in. The next updateContent hides
 * it and clears slideInDone so the pull can trigger again.
 */
package app.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.activity.SightDataCache
import app.adapter.ScheduleListAdapter
import app.data.ScheduleGroups
import app.error.ScheduleAlarm
import app.listeners.GroupClickHandler
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.ScrollableListView
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.DateUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar

/**
 * 날짜별 스케쥴 리스트
 */
class ScheduleListFragment : Fragment() {

    /**
     * Set once onStart has set up the current view and cleared in onDestroyView; updateContent
     * returns early while it is false.
     */
    var started = false
    /**
     * Never reset, so only the fragment's first onResume refreshes; a recreated view gets its
     * refresh from onStart instead.
     */
    var resumedOnce = false
    /**
     * Only read here; updateContent returns early while it is false.
     */
    var dataReady = false
    var lastUpdateTime: Long = 0
    /**
     * True between onResume and onPause; when false, updateContent moves the selection one more
     * row.
     */
    var isForeground = false

    /** 로딩 아이콘 */
    var loadingIcon: LoadingIcon? = null

    /** 리스트  */
    var listView: ScrollableListView? = null
    /**
     * Built in onCreateView with the listener current at that moment, so set listener before the
     * view is created.
     */
    var adapter: ScheduleListAdapter? = null
    var headerView: View? = null
    var loadingLayout: LinearLayout? = null
    var headerLoadingIcon: QUANEFENAppIcon? = null

    /** 스케쥴 없음 뷰 */
    var warningView: Warning? = null

    var listener: ScheduleListAdapter.ScheduleListListener? = null
    var slideInListener: SlideInListener? = null

    /**
     * Walked in order by updateContent, which counts each group as its schedules plus one header
     * row.
     */
    var items: List<ScheduleGroups.DateGroup> = arrayListOf()
    var sectionMap: MutableMap<String, ScheduleAlarm> = mutableMapOf()

    var isEnabled = true

    /** Whether the pull header is in the list; the host removes it only then. */
    var headerShown = false

    /** Whether the host is loading schedules (its progress icon shows meanwhile). */
    var loading = false

    var scrollToFixedPos: Int? = null
    /**
     * Set when the slide-in animation ends and cleared by the next updateContent; while true,
     * further pulls are ignored.
     */
    var slideInDone = false
    var slideInAnimation: Animation? = null
    var rotateAnimation: Animation? = null
    var isSlideInOngoing = false
    var isSlideOutOngoing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_schedule_list, container, false)

        // Expandable List View
        listView = v.findViewById(R.id.expandable_schedule_list)

        // header
        headerView = inflater.inflate(R.layout.header_schedule_list, listView, false)
        loadingLayout = headerView?.findViewById<LinearLayout>(R.id.view_loading)
        loadingLayout?.visibility = View.GONE
        headerLoadingIcon = headerView?.findViewById(R.id.icon_loading)
        listView?.addHeaderView(headerView)
        headerShown = true
        listView?.setOnGroupClickListener(GroupClickHandler(2))


        // adapter
        adapter = ScheduleListAdapter(
            this@ScheduleListFragment.context,
            listener,
            true
        )
        listView?.setAdapter(adapter)

        listView?.setScrollListener(object : ScrollableListView.ScrollListener {
            override fun onReachBottom() {}
            override fun onReachTop() {}
            override fun onScrollIdle() {}
            override fun onScrollDelta(dy: Float) {
                // A pull is ignored while a slide is running or after the header has already slid
                // in.
                if (slideInDone || headerView == null || isSlideInOngoing || isSlideOutOngoing) return
                // 56dp in pixels, e.g. 112 px at density 2.0.
                val threshold = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    56f,
                    this@ScheduleListFragment.getResources().getDisplayMetrics()
                ).toInt()
                // canScrollVertically(-1) being false means the list is already at its top, so
                // only a pull there shows the header.
                if (dy > threshold && listView?.canScrollVertically(-1) == false) {
                    loadingLayout?.visibility = View.VISIBLE
                    loadingLayout?.startAnimation(slideInAnimation)
                    headerLoadingIcon?.startAnimation(rotateAnimation)
                }
            }
        })

        return v
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    override fun onDestroyView() {
        // The next view needs its own lookup and animation setup in onStart.
        started = false
        super.onDestroyView()
    }

    override fun onResume() {
        isForeground = true
        super.onResume()
        if (resumedOnce) return
        resumedOnce = true
        updateContent()
    }

    override fun onStart() {
        super.onStart()

        // A stop/start cycle on the same view keeps its lookups and animations.
        if (started) return

        val v = this.view

        loadingIcon = v?.findViewById<LoadingIcon>(R.id.progress_bar)
        loadingIcon?.visibility = View.VISIBLE

        // 스케쥴 없음 경고
        warningView = v?.findViewById<Warning?>(R.id.warning)
        val s = SightDataCache.findTyped("Schedule_List_Blank")
        warningView?.setWarning(s)

        slideInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_from_top)
        slideInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isSlideInOngoing = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The listener runs before slideInDone is set, so during the callback slideInDone is
            // still false.
            override fun onAnimationEnd(animation: Animation?) {
                slideInListener?.onSlideInFinished()
                slideInDone = true
                isSlideInOngoing = false
            }
        })
        val slideOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_to_top)
        slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isSlideOutOngoing = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                loadingLayout?.visibility = View.GONE
                isSlideOutOngoing = false
            }
        })
        rotateAnimation = AnimationUtils.loadAnimation(
            this@ScheduleListFragment.context,
            R.anim.rotate_clockwise
        )

        // Must precede updateContent, which returns while started is false.
        started = true
        updateContent()
    }

    /**
     * Gated on view setup, the first resume, dataReady, a live activity and an attached fragment;
     * any failed gate returns without a refresh or a later retry.
     */
    fun updateContent() {
        if (!started) return
        if (!resumedOnce) return
        if (!dataReady) return
        val activity = this.getActivity()
        if (activity == null || activity.isFinishing) return
        if (this.isRemoving() || this.isDetached() || !this.isAdded()) {
            return
        }

        // Scroll state is read before the adapter is reattached, because reattaching rebuilds the
        // rows.
        val pos = listView?.getFirstVisiblePosition()
        val oldCount = listView?.count ?: 0
        val firstChild = listView?.getChildAt(0)
        // Pixel gap between the first visible row and the list's top padding, or 0 when no row is
        // shown.
        var topOffset = if (firstChild == null) 0 else firstChild.top - (listView?.getPaddingTop() ?: 0)
        // One-shot listener: it hides the progress icon after the next layout and then removes
        // itself.
        listView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, oL: Int, oT: Int, oR: Int, oB: Int) {
                loadingIcon?.visibility = View.GONE
                listView?.removeOnLayoutChangeListener(this)
            }
        })

        adapter?.setGroups(items, sectionMap, lastUpdateTime)
        listView?.setAdapter(adapter)

        // 그룹 + 헤더 행 수
        var newCount = 0
        for (group in items) {
            // Groups of 3 and 2 schedules give 4 + 3 = 7 rows.
            newCount += group.schedules.size + 1 // header
        }

        // 스케쥴 없음 경고 표시
        warningView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE

        // Expands every group so all schedule rows are visible.
        for (i in 0..<(adapter?.groupCount ?: 0)) {
            listView?.expandGroup(i)
        }

        // 첫 표시: 오늘 이전 스케쥴 위치 계산
        if (oldCount == 0 && !slideInDone) {
            // Starts from the header view count and adds each past group's rows. With one header
            // view and past groups of 3 and 2 schedules before today's group, it comes to 1 + 4 +
            // 3 = 8. The scan stops at the first group whose first schedule starts today or later.
            scrollToFixedPos = listView?.headerViewsCount
            val startOfToday: Long = DateUtil.getDayStartMillisOf(Calendar.getInstance().timeInMillis)
            for (group in items) {
                val res = group.schedules
                if (res.isNullOrEmpty()) continue
                if (res[0].startTime.toLong() >= startOfToday) {
                    // 오늘 이후 스케쥴부터는 중단
                    break
                }
                // 과거 스케쥴
                val offset = res.size + 1 // header 포함
                scrollToFixedPos = if ((scrollToFixedPos != null)) scrollToFixedPos!! + offset else offset
            }
        }
        // Example: first visible position 3, old count 10 and new count 14 give 3 + 4 + 1 = 8. The
        // else branch then makes it 9.
        var position = (pos ?: 0) + (newCount - oldCount) + 1 // header 포함
        if (scrollToFixedPos != null) {
            val scrollDiff: Int = newCount - oldCount
            if (scrollDiff > 0) {
                // 추가된 행 수만큼 오프셋 보정
                topOffset += scrollDiff
            }
            if (!isForeground) {
                // 백그라운드 상태면 한 행 더 이동
                position += 1
            }
            scrollToFixedPos = null
        } else {
            position += 1
        }
        listView?.setSelectionFromTop(position, topOffset)

        // Ends a pull-triggered load: hides the header, stops its rotation and lets a new pull
        // start the slide-in again.
        if ((headerView != null ) && slideInDone) {
            loadingLayout?.visibility = View.GONE
            headerLoadingIcon?.clearAnimation()
            slideInDone = false
        }
    }

    /**
     * The host implements this to learn when the pull header has finished sliding in.
     */
    interface SlideInListener {
        fun onSlideInFinished()
    }

    companion object {
        const val BASE_OFFSET = 0
    }
}
