/*
 * Pages through the fellowship recruitments passed in the intent using a ViewPager2, starting at
 * the RECRUITING_INDEX page. Join state lives in joinedFids, which is seeded from
 * FellowshipStorage and answered by isJoined. onRecruitSelected shows a join confirmation dialog
 * whose main button carries the recruitment. After that, showFavorite records the fid, marks the
 * current page's fragment as joined and shows a completion dialog. When the adapter is circular,
 * positions are shifted by one and setBusy steps the pager with wraparound, while onLeave opens a
 * member's actions or shows a toast.
 */
package com.quanefen.sight.view

import app.adapter.DetailPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.listeners.AddressBookPage
import app.listeners.FellowshipPageChangeListener
import app.activity.SightDataCache
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.FavoriteView
import app.db.tasks.FellowshipStorage
import app.ui2.DialogView
import app.model.RecruitmentInfo
import app.ui.CharacterActions
import app.ui.FellowshipRecruitFragment
import app.ui.FellowshipRecruitFragment.RecruitListener
import app.ui.listeners.OnClickDispatcher
import app.schedule.FellowshipRecruitingDetailPresenter
import widget.AddressBookViewModel
import widget.DefaultVentureTaskManager

class FellowshipRecruitingDetailActivity : AddressBookPage(), FavoriteView, RecruitListener {

    var pager: ViewPager2? = null
    private var pagerAdapter: DetailPagerAdapter? = null

    /**
     * The field is null until the end of onCreate assigns it.
     */
    var joinLoader: FellowshipRecruitingDetailPresenter? = null

    private val viewModel by viewModels<DefaultVentureTaskManager>()

    private var initialIndex: Int = 0
    /**
     * This is the pager position including the circular offset, and showFavorite uses it to look
     * up the visible fragment.
     */
    var currentIndex: Int = 0

    private var recruitments: List<RecruitmentInfo> = emptyList()
    /**
     * onCreate replaces this with the ids read from FellowshipStorage.
     */
    private var joinedFids: MutableList<String> = ArrayList()

    companion object { const val INITIAL_PAGE = 0 }

    override fun isJoined(fid: String): Boolean {
        return joinedFids.contains(fid)
    }

    override fun showFavorite(detail: RecruitmentInfo) {
        val fid = detail.fid
        // A repeated fid is simply added again, which does not change what isJoined answers. The
        // next line needs the fragment at currentIndex to be in fragmentCache.
        joinedFids.add(fid)
        (pagerAdapter!!.fragmentCache[currentIndex] as FellowshipRecruitFragment?)!!.setJoined(true)

        // The completion text gets the recruitment name under the "Title" key.
        val modal = DialogView(
            this,
            SightDataCache.findEntryByName("Fellow_Join_Complete"),
            HashMap<String, List<String>>().apply { put("Title", listOf(detail.name)) }
        )
        modal.show()
    }

    override fun onLeave(fid: String) {

        // The lookup returns null when the view model knows no character for this fid, and the
        // toast path handles that case.
        val character = viewModel.findCharacter(fid)

        if (character != null) {
            CharacterActions.show(character)
        } else {
            ToastUtil.showToast(0, getString(R.string.c103_member_unknown_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isFinishing) {

            initialIndex = intent.getIntExtra("RECRUITING_INDEX", INITIAL_PAGE)
            // This is an unchecked cast, so the extra must hold a List<RecruitmentInfo>.
            recruitments = intent.getSerializableExtra("RECRUITMENTS_LIST") as List<RecruitmentInfo>

            setContentView(R.layout.activity_fellowship_recruiting_detail)

            joinedFids = FellowshipStorage.readRowFellowshipsId()

            pager = findViewById<View>(R.id.pager) as ViewPager2

            val detailAdapter = DetailPagerAdapter(this@FellowshipRecruitingDetailActivity, this@FellowshipRecruitingDetailActivity, recruitments)
            pager?.adapter = detailAdapter

            // A circular adapter shifts every index up by one; for example, RECRUITING_INDEX 2
            // opens position 3.
            val initial = if (detailAdapter.isCircular) initialIndex + 1 else initialIndex
            currentIndex = initial
            pager?.setCurrentItem(initial, false)

            // With a single page there is nothing to swipe between, so no page-change callback is
            // registered.
            if (detailAdapter.getItemCount() > 1) {
                pager?.registerOnPageChangeCallback(FellowshipPageChangeListener(this@FellowshipRecruitingDetailActivity, detailAdapter))
            }

            // This field is assigned only after the pager is set up, and setBusy and showFavorite
            // both read it.
            pagerAdapter = detailAdapter

            setTitleText(R.string.c153_title)

            joinLoader = FellowshipRecruitingDetailPresenter(this@FellowshipRecruitingDetailActivity)
        }
    }

    override fun setBusy(busy: Boolean) {

        // The method returns early when the adapter is missing or not circular.
        if (pagerAdapter?.isCircular != true) {
            return
        }

        val itemCount = pagerAdapter!!.getItemCount()

        // Steps one page forward or back, wrapping around at the ends of the looping pager.
        val position = when {
            // Moving forward with itemCount 4 gives 2 → 3, while position 0 or 4 goes to 1.
            busy -> {
                when (currentIndex) {
                    0, itemCount -> 1
                    else -> currentIndex + 1
                }
            }
            else -> {
                // Moving backward with itemCount 4 gives 3 → 2, while position 1 or 5 goes to 4.
                when(currentIndex) {
                    1, itemCount + 1 -> itemCount
                    else -> currentIndex - 1
                }
            }
        }

        // currentIndex is updated before the jump so it matches the page shown; passing false
        // jumps there without scroll animation.
        currentIndex = position
        pager?.setCurrentItem(position, false)
    }

    override fun onRecruitSelected(info: RecruitmentInfo?) {

        // info must be non-null, because both the dialog text and the click handler dereference it
        // with !!.
        val modal = DialogView(
            this,
            SightDataCache.findEntryByName("Fellow_Join_Confirm"),
            HashMap<String, List<String>>().apply { put("MessageMain", listOf(info!!.name)) }
        ).apply {
            // The dialog's main button gets a dispatcher that carries this activity and the chosen
            // recruitment.
            mainClickListener = OnClickDispatcher(4, this@FellowshipRecruitingDetailActivity, info!!)
        }

        modal.show()
    }

    /**
     * The same DefaultVentureTaskManager that onLeave queries is exposed here as the page's
     * AddressBookViewModel.
     */
    override fun getViewModel(): AddressBookViewModel {

        return viewModel
    }
}
