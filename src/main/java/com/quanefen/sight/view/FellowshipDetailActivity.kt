/*
 * Shows one fellowship's details on three swipeable tabs and fills them from results pushed in by
 * a presenter. onCreate reads the FELLOWSHIP extra, builds three fragments keyed 0 to 2 in
 * viewCache and attaches them to a ViewPager2. It then creates FellowshipDetailPresenter with the
 * fellowship id and calls loadDetail. The OrderView callbacks fill each tab: showOrder fills tab 0
 * and the header, showOrders fills tab 1, showOrderItems fills tab 2, and showOrderStatus shows a
 * warning. fellowshipDetail is stored by showOrder and read by both enquete launchers, while
 * isPaused and isEnqueteOpening decide whether onResume reloads or redraws.
 */
package com.quanefen.sight.view

import app.adapter.ClickRouter
import app.adapter.ContextMenuLongClickListener
import app.adapter.LongClickAction
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.activity.SightDataCache
import app.model3.CircleActivity
import colors.CursorUtil
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.OrderView
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import address.book.ErrorDialogHelper
import address.book.ScheduleListener
import app.listeners.ActivityClickListener
import app.listeners.ClickDispatcher
import app.listeners.FellowshipDetailTabs
import app.listeners.FellowshipPageListener
import app.listeners.ViewClickDispatcher
import app.model.BbsEntry
import app.model.FellowshipDetail
import app.model.FellowshipInfo
import app.model.MemberInfo
import app.ui2.FragmentTabAdapter
import app.schedule.FellowshipDetailPresenter
import app.db.tasks.FellowshipStorage as CacheQueries
import app.db.tasks.FellowshipStorage
import app.ui.CharacterActions
import app.ui.FellowshipDetailFragment
import app.ui.LayoutChangeDismisser
import app.ui.OneShotLayoutChangeListener
import util001.framework.init.BA
import v4.StringUtils
import widget.AddressBookViewModel
import widget.AddressBookViewModel as BaseViewModel

/**
 * Implements OrderView so the presenter can deliver data here, and the fragment callback so the
 * tab fragments can call back into the activity.
 */
class FellowshipDetailActivity : FellowshipDetailTabs(), OrderView,
    FellowshipDetailFragment.FellowshipDetailCallback {
    /**
     * The view model is scoped to this activity by viewModels; getViewModel hands it to the base
     * class, and onMessage and findCircle look members up through it.
     */
    private val detailViewModel by viewModels<AddressBookViewModel>()
    override fun getViewModel(): BaseViewModel {
        return detailViewModel
    }

    companion object {
        /**
         * Fallback key into iconMap, used when a fellowship's circleId has no entry of its own.
         */
        const val NO_FLAG = 0
    }

    /**
     * Created only in onCreate, so every other call reaches it through a safe call and does
     * nothing if onCreate returned early.
     */
    var presenter: FellowshipDetailPresenter? = null
    /**
     * Taken from the intent extra; when it is null the presenter gets an empty id and
     * showOrderStatus falls back to NO_FLAG.
     */
    private var fellowship: FellowshipInfo? = null
    /**
     * Null until the first showOrder call; onLoadStarted and onMemberSelected return without
     * navigating while it is null.
     */
    private var fellowshipDetail: FellowshipDetail? = null
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background apart from the first start.
     */
    private var isPaused = false
    /**
     * Set just before the enquete screen opens, so the next onResume reloads the detail once and
     * then clears the flag.
     */
    private var isEnqueteOpening = false
    /**
     * Maps a circle id to its CircleActivity; it is passed to each fragment and used for the
     * header icon in showOrder and showOrderStatus.
     */
    private var iconMap: Map<Int, CircleActivity> = emptyMap()
    private var iconFrame: FrameLayout? = null
    private var iconText: TextView? = null
    private var iconRing: ImageView? = null
    private var nameText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity, so the layout and presenter
        // are not set up in that case.
        if (isFinishing) return

        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        fellowship = intent
            .getSerializableExtra("FELLOWSHIP") as FellowshipInfo?

        setContentView(R.layout.activity_fellowship_detail)

        // Loaded before the fragments are created because every factory call receives it.
        iconMap = FellowshipStorage.getEntryMap()

        // Find the view pager that will allow the user to swipe between fragments
        val viewPager: ViewPager2 = findViewById(R.id.view_pager)

        // Create an adapter that knows which fragment should be shown on each page
        val adapter: FragmentTabAdapter = FragmentTabAdapter(this)
        // With three pages and a limit of 3, ViewPager2 keeps every page created, so the fragments
        // in viewCache keep their views while another tab is showing.
        viewPager.offscreenPageLimit = 3

        // Adding the Fragments
        viewCache = LinkedHashMap()
        // Keys 0, 1 and 2 match the tab positions used by showOrder, showOrders, showOrderItems,
        // onResume and showOrderStatus.
        viewCache[0] = FellowshipDetailFragment.FellowshipDetailFactory.create(this, 0, iconMap)
        viewCache[1] = FellowshipDetailFragment.FellowshipDetailFactory.create(this, 1, iconMap)
        viewCache[2] = FellowshipDetailFragment.FellowshipDetailFactory.create(this, 2, iconMap)
        (viewCache[0] as FellowshipDetailFragment?)?.apply { adapter.addFragment(this, ResourceUtil.formatString(this@FellowshipDetailActivity, "c101_title", null)) }
        (viewCache[1] as FellowshipDetailFragment?)?.apply { adapter.addFragment(this, ResourceUtil.formatString(this@FellowshipDetailActivity, "c102_title", null)) }
        (viewCache[2] as FellowshipDetailFragment?)?.apply { adapter.addFragment(this, ResourceUtil.formatString(this@FellowshipDetailActivity, "c103_title", null)) }

        // Set the adapter onto the view pager
        viewPager.adapter = adapter

        viewPager.registerOnPageChangeCallback(FellowshipPageListener(this))

        setupTabs(viewPager)

        // タイトル、アイコンのセット
        iconFrame = findViewById(R.id.icon_fellowship)
        iconText = findViewById(R.id.txt_fellowship_icon)
        nameText = findViewById(R.id.txt_fellowship_name)
        iconRing = findViewById(R.id.bg_fellowship_icon_ring)
        setTitleText(R.string.c100_title)

        // fellowshipId must be set before loadDetail, because that call starts the first load.
        val detailPresenter = FellowshipDetailPresenter(this)
        presenter = detailPresenter
        detailPresenter.fellowshipId = fellowship?.id ?: ""
        detailPresenter.loadDetail()
    }

    override fun onRetry() {
        // A retry reloads only the member list, not the detail or the board.
        presenter?.loadMembers()
    }

    override fun onLoadStarted() {
        // Does nothing until showOrder has stored a detail.
        val detail = fellowshipDetail ?: return
        // アンケート結果画面へ遷移
        val intent = Intent(this, FellowshipEnqueteResultActivity::class.java)
        // A null id is sent as an empty string so that the extra is always present.
        intent.putExtra("FID", detail.id ?: "")
        intent.putExtra("STARTEDAT", detail.startedAt) // 開催日時
        startActivity(intent)
        super.overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onMessage(message: String) {
        // The message is used as a lookup key: a deleted member shows a toast, a live member opens
        // CharacterActions, and no match shows an unknown-member toast.
        val memberInfo = detailViewModel.findMember(message)
        if (memberInfo != null) {
            if (memberInfo.hasDeleted) ToastUtil.showToast(
                Toast.LENGTH_SHORT,
                getString(R.string.popup_message_deleted_character)
            )
            else {
                CharacterActions.show(memberInfo)
            }
        } else ToastUtil.showToast(Toast.LENGTH_SHORT, getString(R.string.c103_member_unknown_error))
    }

    override fun showThrowable(error: Throwable, scheduleListener: ScheduleListener?) {
        // Shows nothing at all when the connection check returns false. The three network-type
        // keys show the same toast, and any other key goes to the base handler.
        if (ErrorDialogHelper.checkNetworkConnection(this)) {
            when (ErrorDialogHelper.getThrowableErrorKey(error)) {
                BA.NETWORK_ERROR_KEY -> ToastUtil.showToast(
                    Toast.LENGTH_SHORT,
                    getString(R.string.common_error_network_no_connect_main)
                )

                BA.CONNECTION_ERROR_KEY -> ToastUtil.showToast(
                    Toast.LENGTH_SHORT,
                    getString(R.string.common_error_network_no_connect_main)
                )

                BA.OFFLINE_ERROR_KEY -> ToastUtil.showToast(
                    Toast.LENGTH_SHORT, getString(R.string.common_error_network_no_connect_main)
                )

                else -> {
                    super.showThrowable(error, scheduleListener)
                }
            }
        }
    }

    override fun finish() {
        // Every finish, including the one in showOrderTitle, returns RESULT_OK with this screen's
        // name under EXTRA_FROM_SCREEN.
        val intent = Intent()
        intent.putExtra(BA.EXTRA_FROM_SCREEN, "FellowshipDetailActivity")
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onTopicConfirmed() {
        // Reloads the whole detail through the presenter.
        presenter?.loadDetail()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        val isAppInstanceRemoved = intent.getBooleanExtra(BA.EXTRA_APP_INSTANCE_REMOVED, false)
        // A return from the enquete screen comes first and forces a reload; the flag is cleared so
        // that later resumes don't reload again.
        if (isEnqueteOpening) {
            onTopicConfirmed()
            isEnqueteOpening = false
        } else if (isAppInstanceRemoved) {
            onTopicConfirmed()
        } else {
            // The first onResume after onCreate has isPaused false, so nothing is redrawn; the
            // loadDetail call in onCreate covers that case.
            if (this.isPaused) {
                // 一時停止から戻った場合は、選択中のタブを読み込み済みのデータで再表示する
                presenter?.apply {
                    // selectedTab, bbs, members and fellowshipDetailView are read from the
                    // presenter, and the tab index picks which view method redraws.
                    when (selectedTab) {
                        0 -> fellowship?.let { fellowshipDetailView.showOrder(it) }
                        1 -> fellowshipDetailView.showOrders(bbs)
                        2 -> fellowshipDetailView.showOrderItems(members)
                    }
                }
            }
        }
        // Cleared last, so a later resume without a pause does not redraw.
        isPaused = false
    }

    /**
     * 募集情報を表示する。
     *
     * @param fellowship 募集情報
     */
    override fun showOrder(fellowship: FellowshipDetail) {
        // Stored before the fragment check, so the enquete screens can open even when tab 0 has no
        // views yet.
        fellowshipDetail = fellowship

        val fragment = viewCache[0] as FellowshipDetailFragment?

        if (fragment?.loaded == true && fragment.detailViews != null) {
            fragment.showContent()
            val views = fragment.detailViews!!

            // お題
            views.topicText?.text =
                if (fellowship.topic.isEmpty()) ResourceUtil.formatString(
                    fragment.context,
                    "c101_topic_none",
                    null
                )
                else TextUtil.normalizeLineEndings(fellowship.topic)
            views.layoutTopic?.setOnLongClickListener(
                LongClickAction(
                    fragment,
                    fellowship,
                    2
                )
            )

            // お題の回答アイコン
            views.questionIcon?.text = ResourceUtil.formatString(
                fragment.context, "ICON_app_fellow_question_none", null
            )
            // Both limit views are hidden before the branches so that stale state from an earlier
            // call is cleared; the open and closed branches show them again.
            views.questionLimitLayout?.visibility = View.GONE
            views.questionLimitText?.visibility = View.GONE
            val nowDate = System.currentTimeMillis()

            // A startedAt of zero or less means there is no question, so the whole question layout
            // is hidden.
            if (fellowship.startedAt <= 0) {
                // お題なし
                views.questionLayout?.visibility = View.GONE
                views.questionText?.text =
                    ResourceUtil.formatString(fragment.context, "c101_question_none", null)
            } else {
                views.questionLayout?.visibility = View.VISIBLE
                views.questionBodyText?.text = fellowship.question

                // The deadline is compared with the current time in milliseconds, and a deadline
                // equal to now still counts as open.
                if (fellowship.deadline >= nowDate) {
                    // まだ回答期限内なので、回答ボタンは表示される

                    // お題の回答者アイコン
                    views.questionLimitLayout?.visibility = View.VISIBLE
                    views.questionIcon?.text = ResourceUtil.formatString(
                        fragment.context, "ICON_app_fellow_question_active", null
                    )
                    views.questionText?.text =
                        ResourceUtil.formatString(fragment.context, "c101_question_active", null)

                    views.questionLimitText?.visibility = View.VISIBLE
                    views.questionLimitText?.text = ResourceUtil.ResourceHelper.formatDateString(fragment.context, "c101_question_limit", null, StringUtils.toDateParts(fellowship.deadline))

                    views.questionSpace?.visibility = View.VISIBLE
                    views.questionAnswerButton?.visibility = View.VISIBLE

                    // When startedAt is not after answerLimit, only confirm is enabled. Otherwise
                    // answer is enabled, and confirm is enabled only when answerCount exceeds 1: a
                    // count of 1 disables it and a count of 2 enables it.
                    if (fellowship.startedAt <= fellowship.answerLimit) {
                        views.questionConfirmedButton?.isEnabled = true
                        views.questionAnswerButton?.isEnabled = false
                    } else {
                        views.questionConfirmedButton?.isEnabled = fellowship.answerCount > 1
                        views.questionAnswerButton?.isEnabled = true
                    }
                } else {
                    // 回答期限超過のため、回答ボタンは表示されない
                    views.questionText?.text =
                        ResourceUtil.formatString(fragment.context, "c101_question_end", null)

                    views.questionLimitLayout?.visibility = View.VISIBLE
                    views.questionLimitText?.visibility = View.VISIBLE
                    views.questionLimitText?.text = ResourceUtil.ResourceHelper.formatDateString(fragment.context, "c101_question_limit", null, StringUtils.toDateParts(fellowship.deadline))

                    // Once the deadline has passed, the answer button and spacer are hidden and
                    // confirm is shown and enabled.
                    views.questionSpace?.visibility = View.GONE
                    views.questionAnswerButton?.visibility = View.GONE
                    views.questionConfirmedButton?.visibility = View.VISIBLE
                    views.questionConfirmedButton?.isEnabled = true
                }
            }

            // 共通メモのセット
            fragment.bindCopyableText(views.memo1Text, fellowship.memo, 0)
            fragment.bindCopyableText(views.memo2Text, fellowship.memo, 1)
            fragment.bindCopyableText(views.memo3Text, fellowship.memo, 2)
            fragment.bindCopyableText(views.memo4Text, fellowship.memo, 3)
            fragment.bindCopyableText(views.memo5Text, fellowship.memo, 4)

            // アクティビティ
            fragment.bindCircleInfo(views.mainActivityIcon, views.mainActivityText, fellowship.circleId)
            fragment.bindCircleInfo(views.subActivity1Icon, views.subActivity1Text, fellowship.subActivity1Id)
            fragment.bindCircleInfo(views.subActivity2Icon, views.subActivity2Text, fellowship.subActivity2Id)

            // 代表者
            views.leaderLayout.setOnClickListener(
                ClickRouter(
                    7,
                    fragment, fellowship
                )
            )
            views.leaderLayout.setOnLongClickListener(
                ContextMenuLongClickListener(
                    3,
                    fragment,
                    fellowship
                )
            )
            views.characterNameText.text = fellowship.leaderName
            views.worldNameText.text = fellowship.leaderWorld

            // The `!!` throws if the view set has no confirm or answer button.
            views.questionConfirmedButton!!.setOnClickListener(
                ViewClickDispatcher(
                    fragment,
                    19
                )
            )
            views.questionAnswerButton!!.setOnClickListener(
                ClickDispatcher(
                    fragment,
                    21
                )
            )

            // Stops the pull-to-refresh spinner and shows the list once the content is filled.
            fragment.refreshLayout?.isRefreshing = false
            fragment.refreshLayout?.visibility = View.VISIBLE
        }

        // アイコン、名前、統計情報を更新
        val key = if (iconMap.containsKey(fellowship.circleId)) fellowship.circleId else NO_FLAG
        val activity = iconMap[key]
        activity?.let { circle ->
            val text = ResourceUtil.formatString(this@FellowshipDetailActivity, "ICON_" + circle.icon, null)
            iconText?.text = text
            // The cast needs the ring background to be a GradientDrawable. mutate gives this view
            // its own drawable state, so recoloring does not change other views that share the
            // resource.
            val drawable = iconRing?.background as GradientDrawable
            drawable.mutate()
            drawable.orientation = GradientDrawable.Orientation.TL_BR
            val fstColor = ResourceUtil.getColor(this@FellowshipDetailActivity, circle.color1)
            val sndColor = ResourceUtil.getColor(this@FellowshipDetailActivity, circle.color2)
            // The gradient runs from color1 at the top left to color2 at the bottom right.
            drawable.colors = CursorUtil.toColorArray(fstColor, sndColor)
            iconRing?.background = drawable
        }
        iconFrame?.visibility = View.VISIBLE
        nameText?.text = fellowship.name

        // A timestamp of 0 or less shows the unknown-update text; info slots 0, 1 and 2 hold the
        // detail time, the board time and the member count.
        val textUpdateInfo =  if(fellowship.updatedAt > 0L) DateUtil.formatRelativeUpdateTime(
            this@FellowshipDetailActivity,
            fellowship.updatedAt
        )
        else ResourceUtil.formatString(this@FellowshipDetailActivity, "c100_update_unknown", null)
        setInfoText(0, textUpdateInfo)

        val textBbsInfo =  if(fellowship.bbsUpdatedAt > 0L) DateUtil.formatRelativeUpdateTime(
            this@FellowshipDetailActivity,
            fellowship.bbsUpdatedAt
        )
        else ResourceUtil.formatString(this@FellowshipDetailActivity, "c100_update_unknown", null)
        setInfoText(1, textBbsInfo)

        val textMembersInfo = fellowship.memberCount.toString()
        setInfoText(2, textMembersInfo)

        // A badge shows when the server's update time is later than the locally stored reading
        // time. For example, a bbsUpdatedAt of 2000 against a reading time of 1500 shows the board
        // badge.
        setBadgeVisible(
            1,
            fellowship.bbsUpdatedAt > CacheQueries.getReadingTime(
                fellowship.id,
                "bbs_reading_at"
            )
        )
        setBadgeVisible(
            2,
            fellowship.memberUpdatedAt > CacheQueries.getReadingTime(
                fellowship.id,
                "member_reading_at"
            )
        )
    }

    /**
     * サーバーエラーメッセージ
     */
    override fun showOrderTitle(errorMessage: String?) {
        // Only these two error strings do anything; any other message, including null, is ignored.
        if ("SERVER_ERROR_FELLOW_INVALID" == errorMessage
            || "SERVER_ERROR_FELLOW_MEMBER_INVALID" == errorMessage) {
            val intent = Intent(this, FellowshipActivity::class.java)
            // CLEAR_TOP removes the activities above an existing FellowshipActivity in the task;
            // this screen then finishes itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            super.overrideOpenPendingTransition(R.anim.slide_from_right)
            finish()
        }
    }

    override fun showOrders(bbs: List<BbsEntry>) {
        val fragment = viewCache[1] as FellowshipDetailFragment?

        if (fragment?.loaded == true) {
            fragment.showContent()
            fragment.recyclerView?.addOnLayoutChangeListener(
                OneShotLayoutChangeListener(
                    fragment.callback,
                    fragment
                )
            )
            fragment.bbsAdapter?.setItems(bbs)
            fragment.refreshLayout?.isRefreshing = false
            // An empty list hides the progress bar and the list and shows the warning view in
            // their place.
            if (bbs.size <= 0) {
                fragment.progressBar?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.GONE
                fragment.warningView?.visibility = View.VISIBLE
            } else {
                fragment.refreshLayout?.visibility = View.VISIBLE
                fragment.warningView?.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the member tab the same way showOrders fills the board tab, but with its own layout
     * listener.
     */
    override fun showOrderItems(members: List<MemberInfo>) {
        val fragment = viewCache[2] as FellowshipDetailFragment?

        if (fragment?.loaded == true) {
            fragment.showContent()
            fragment.recyclerView?.addOnLayoutChangeListener(
                LayoutChangeDismisser(
                    fragment.callback,
                    fragment
                )
            )
            fragment.memberAdapter?.setItems(members)
            fragment.refreshLayout?.isRefreshing = false
            if (members.size <= 0) {
                fragment.progressBar?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.GONE
                fragment.warningView?.visibility = View.VISIBLE
            } else {
                fragment.refreshLayout?.visibility = View.VISIBLE
                fragment.warningView?.visibility = View.GONE
            }
        }
    }

    override fun showOrderStatus(selectedTab: Int, unsupportedVer: String) {
        // アイコン、名前を更新
        val key = if (iconMap.containsKey(fellowship?.circleId)) fellowship?.circleId else NO_FLAG
        val activity = iconMap[key]
        activity?.let { circle ->
            val text = ResourceUtil.formatString(this@FellowshipDetailActivity, "ICON_" + circle.icon, null)
            iconText?.text = text
            val drawable = iconRing?.background as GradientDrawable
            drawable.mutate()
            drawable.orientation = GradientDrawable.Orientation.TL_BR
            val fstColor = ResourceUtil.getColor(this@FellowshipDetailActivity, circle.color1)
            val sndColor = ResourceUtil.getColor(this@FellowshipDetailActivity, circle.color2)
            drawable.colors = CursorUtil.toColorArray(fstColor, sndColor)
            iconRing?.background = drawable
        }
        iconFrame?.visibility = View.VISIBLE
        nameText?.text = fellowship?.name

        // selectedTab indexes viewCache; if there is no fragment or no warning view, the method
        // returns after the header is updated.
        val fragment = viewCache[selectedTab] as FellowshipDetailFragment?
        val warningView = fragment?.warningView ?: return
        if (fragment.loaded) {
            fragment.progressBar?.visibility = View.GONE
            fragment.refreshLayout?.visibility = View.GONE
            // The list and progress bar are hidden either way, but the warning only appears when
            // SightDataCache finds an entry for unsupportedVer.
            SightDataCache
                .findTyped(unsupportedVer)
                ?.let {
                    warningView.applyWarning(
                        it, mapOf(),
                        ActivityClickListener(selectedTab, this@FellowshipDetailActivity)
                    )
                    warningView.visibility = View.VISIBLE
                }
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // The flag is ignored: every call just runs showContent.
        showContent()
    }

    override fun onMemberSelected() {
        val detail = fellowshipDetail ?: return
        // Set before navigating so that returning from the enquete screen triggers a reload in
        // onResume.
        isEnqueteOpening = true
        // アンケート画面へ遷移
        val intent = Intent(this, FellowshipEnqueteActivity::class.java)
        intent.putExtra("FID", detail.id ?: "")
        intent.putExtra("STARTEDAT", detail.startedAt) // 開催日時
        startActivity(intent)
        // This screen slides in from the bottom, while the results screen in onLoadStarted slides
        // in from the right.
        super.overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }

    override fun findCircle(name: String): AddressBookCharacter? {
        // Looks the name up through the same view-model search that onMessage uses.
        return detailViewModel.findMember(name)
    }

    override fun onBbsReload() {
        // Reloads only the board list through the presenter.
        presenter?.loadBbs()
    }

}
