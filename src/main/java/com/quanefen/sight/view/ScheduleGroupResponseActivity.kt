/*
 * Shows one schedule so the user can answer it or confirm a change. It reads a ProfileRecord from
 * the launching intent into its fields, then fills in the name, category icon, date range, guide
 * text, attendee list and invited members. It picks the footer button and title from whether a
 * response mode exists and from the share and time-change flags. Selecting a date opens the
 * response screen through openScheduleResponse, which records in isCreatorMode how applyResponse
 * must later spread the returned answer. hideDelete, showDeleteConfirm and onRetry are the
 * DeleteView callbacks, and each call to finish returns RESULT_OK with the two prev-activity
 * flags.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BlockToggleAdapter
import app.adapter.ScheduleAttendanceAdapter
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.util.ResourceUtil
import com.google.firebase.firestore.b_2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.DownloadSlot
import app.listeners.AddressBookPage
import app.listeners.CharacterSelectionListener
import app.listeners.ClickDispatcher
import app.listeners.MatchesCurrentGroup
import app.listeners.ScheduleListObserver
import app.listeners.StartTimeComparator2
import app.listeners.ViewClickDispatcher
import app.model.ListingModel.Mode
import app.model.ListingModel.RepeatInfo
import app.model.ListingModel.ScheduleEntry
import app.chat.ProfileRecord
import app.sight.repository.DeleteView
import app.schedule.ScheduleController
import app.ui2.AppUtils
import app.ui2.DialogView
import util.CursorUtil
import util001.framework.init.BA
import v4.StringUtils
import viewmodel.ScheduleShareViewModel
import java.util.Calendar
import java.util.Date

class ScheduleGroupResponseActivity : AddressBookPage(), DeleteView,
    ScheduleAttendanceAdapter.Listener {
    private var footer: Footer? = null
    var presenter: ScheduleController? = null
    var scheduleId = ""
    var memberId = ""
    var scheduleName = ""
    var startTime = Date()
    private var endTime: Date? = null
    var category = 0
    var detail = ""
    var invitedMembers: List<String> = arrayListOf()
    var schedule: DownloadSlot? = null
    /**
     * Null means the viewer has no response of their own; onCreate then treats them as the owner,
     * switching to the create label and the owner guide.
     */
    private var response: Mode? = null
    var isChangedToShare = false
    var isTimeChanged = false
    var isIndependent = false
    var isOptionEnabled = false
    var scheduleData: RepeatInfo? = null
    private var attendeeAdapter: ScheduleAttendanceAdapter? = null
    private var invitedMembersList: RecyclerView? = null
    var invitedMembersAdapter: BlockToggleAdapter? = null

    private val viewModel: ScheduleShareViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing at this point, no layout is set and no fields are
        // read.
        if (isFinishing) {
            return
        }
        // データの受け渡し
        val data = intent.getParcelableExtra<ProfileRecord>("INTENT_DATA")
        // Without INTENT_DATA every field keeps its default, for example an empty name and
        // startTime set to the creation moment.
        if (data != null) {
            memberId = data.name ?: ""
            scheduleId = data.label ?: ""
            response = data.mode
            scheduleName = data.code ?: ""
            startTime = data.startDate
            endTime = data.endDate
            category = data.count.toInt()
            detail = data.note ?: ""
            invitedMembers = data.labels ?: arrayListOf()
            scheduleData = data.state
            schedule = data.extras
            isChangedToShare = data.archived
            isTimeChanged = data.pinned
            isIndependent = data.hidden
            isOptionEnabled = data.locked ?: false
        }
        setContentView(R.layout.activity_schedule_group_response)

        // スケジュール名
        val scheduleName = findViewById<TextView>(R.id.txt_schedule_name)
        scheduleName.text = this.scheduleName

        // アプリカテゴリ
        val category = findViewById<ImageView>(R.id.img_schedule_category)
        val categories = SightDataCache.getItems()
        CursorUtil.findFirstMatch(categories, MatchesCurrentGroup(this))?.also {
            val resId = ResourceUtil.getAttrId(this@ScheduleGroupResponseActivity, it.imageAttrName)
            category.setImageResource(resId)
        }

        // 日時
        var yyyymmdd: String
        var hhmm: String
        var startAndEnd = ""
        // The current year is read before the calendar is moved to startTime, so the two years can
        // be compared. A start in 2023 viewed in 2024 uses the not_this_year format, while a start
        // in 2024 uses the short one.
        val calendar = Calendar.getInstance()
        val nowYear = calendar[Calendar.YEAR]
        calendar.time = startTime
        val year = calendar[Calendar.YEAR]
        yyyymmdd = if (year == nowYear) {
            ResourceUtil.formatDateString(
                this,
                "format_schedule_detail_period_date",
                null,
                StringUtils.toList(startTime.time)
            )
        } else {
            ResourceUtil.formatDateString(
                this,
                "format_schedule_detail_period_date_not_this_year",
                null,
                StringUtils.toList(startTime.time)
            )
        }
        hhmm = ResourceUtil.formatDateString(
            this,
            "format_schedule_detail_period_time",
            null,
            StringUtils.toList(startTime.time)
        )
        // 開始と終了が同じ場合は入れない
        if (endTime != null && startTime.time != endTime?.time) {
            startAndEnd = ResourceUtil.formatDateString(
                this,
                "format_schedule_detail_period_time",
                null,
                StringUtils.toList(endTime?.time)
            )
        }
        val dateTime = findViewById<TextView>(R.id.txt_schedule_time)
        val time = ResourceUtil.formatString(
            this,
            "format_schedule_detail_period",
            StringUtils.toStringList(yyyymmdd, hhmm, startAndEnd)
        )
        dateTime.text = time

        // 詳細
        val detailFrame = findViewById<View>(R.id.view_schedule_detail)
        val description = findViewById<TextView>(R.id.txt_schedule_detail)

        // フッター
        footer = findViewById(R.id.footer)

        var buttonLabel = R.string.s014_button_answer
        var detailString = -1
        // Later checks override earlier ones, so isTimeChanged wins over isChangedToShare, which
        // wins over the owner case. With both flags set, the label is the change button and the
        // guide is the entry-reset text.
        if (response == null) {
            // オーナーの時はボタンラベルなど変更
            buttonLabel = R.string.s028_button_create
            detailString = R.string.s028_guide_owner
        }

        // ▼予定変更遷移時
        // 共有に変更した時のみ
        if (isChangedToShare) {
            detailString = R.string.s018_guide_share
            buttonLabel = R.string.s018_button_change
        }
        //時間変更に伴う他メンバーの要注意フラグ
        if (isTimeChanged) {
            buttonLabel = R.string.s018_button_change
            detailString = R.string.s018_guide_entry_reset
        }
        footer?.setButtonLabel(buttonLabel)

        // The detail frame is hidden only when no branch set a guide, which happens when a
        // response exists and neither change flag is set.
        if (detailString != -1) {
            description.setText(detailString)
        } else {
            detailFrame.visibility = View.GONE
        }

        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footer?.setButtonOnClickListener(ViewClickDispatcher(this, 1))

        val detailSettings = findViewById<RelativeLayout>(R.id.view_setting_all)
        detailSettings.setOnClickListener(ClickDispatcher(this, 2))

        // The entries are sorted in place before the adapter is built from the same list
        // reference, so the attendee rows use this order.
        scheduleData?.schedules?.sortWith(StartTimeComparator2::onAfterSortCheck)

        //参加者の表示
        val attendeeRecycler = findViewById<RecyclerView>(R.id.schedule_attendance_list)
        attendeeRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A missing list gives the adapter a fresh empty list, not scheduleData's.
        val attendanceData = scheduleData?.schedules ?: arrayListOf()
        attendeeAdapter = ScheduleAttendanceAdapter(this, attendanceData, this)
        attendeeRecycler.adapter = attendeeAdapter
        attendeeRecycler.isFocusable = false

        // 招待メンバーの表示（人数が1人以上の場合のみ表示する）
        val invitedMemberLayout: LinearLayout = findViewById(R.id.view_invited_members)
        val hasInvitedMembers = invitedMembers.isNotEmpty()
        invitedMemberLayout.visibility =
            if (hasInvitedMembers) View.VISIBLE else View.GONE
        if (hasInvitedMembers) {
            invitedMembersList = findViewById(R.id.recycler_invited_members)
            invitedMembersList?.let { AppUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
            val listener = CharacterSelectionListener()
            invitedMembersAdapter = BlockToggleAdapter(this, listener)
            invitedMembersList?.adapter = invitedMembersAdapter

            val header: GroupSectionHeader =
                findViewById(R.id.header_invited_members)
            header.setText(getString(R.string.s028_header_group))
            header.setCount(invitedMembers.size)
        }

        // タイトル
        if (this.isTimeChanged) {
            setTitleText(R.string.s018_title)
        } else if (this.isChangedToShare) {
            //「グループ予定に変更」
            setTitleText(R.string.s018_title_change_to_group)
        } else {
            if (this.response == null) {
                setTitleText(R.string.s028_title)
            } else {
                setTitleText(R.string.s014_title_request)
            }
        }
        registerResultCallback(b_2(this, 16))
        presenter = ScheduleController(this, this)

        // ViewModel初期化
        viewModel.scheduleList.observe(this, ScheduleListObserver(this))
        // 招待メンバーを設定
        viewModel.setInvitedMembers(invitedMembers)
    }

    override fun onScheduleSelected(item: ScheduleEntry) {
        // Passing false makes openScheduleResponse look up the entry whose startTime matches this
        // row, not the first entry.
        openScheduleResponse(item.startTime, false)
    }

    /**
     * Only the first entry with a matching startTime is changed, and only its joinValue inside the
     * existing Mode object. The adapter is not notified here.
     */
    override fun onAttendanceChanged(item: ScheduleEntry, mode: Int) {
        val data = scheduleData?.schedules
        if(data.isNullOrEmpty()){
            return
        }
        val sch = data.firstOrNull{
            it.startTime == item.startTime
        }
        if (sch != null) {
            sch.mode.joinValue = mode
        }
    }

    override fun showDeleteConfirm(sid: String?) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", sid)
        this.startActivity(intent)
        // The flag is set before finish so that the overridden finish puts it into the result
        // intent.
        this.finishPrevActivity = true
        this.finish()
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Both flags are read only by finish, and both are false unless showDeleteConfirm or
     * hideDelete sets them.
     */
    private var finishPrevActivity = false
    private var updatePrevActivity = false
    override fun hideDelete() {
        // The previous screen is asked to close only when this screen was opened for a share or
        // time change. It is always asked to refresh.
        this.finishPrevActivity = isChangedToShare || isTimeChanged
        this.updatePrevActivity = true
        this.finish()
        this.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onRetry() {
        DialogView(this, SightDataCache.findEntryByName("Schedule_Reaction_Ng_Close"), null).show()
    }

    override fun finish() {
        // Every path that closes this screen calls this method, so the result always carries both
        // flags, including their false defaults.
        val intent = a_2.g(BA.intentAction, "ScheduleGroupResponseActivity")
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        this.setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Set by each openScheduleResponse call and read by applyResponse when the answer returns, so
     * it always reflects the most recently opened response screen.
     */
    private var isCreatorMode = false
    fun openScheduleResponse(startTime: Long, isIndependent: Boolean){
        isCreatorMode = isIndependent
        val profileRecord = ProfileRecord().apply{
            this.code = scheduleName
            this.count = category
            this.note = detail
            this.mode = response
            // Until a matching entry is found, the record carries only the schedule-wide name,
            // category, note and this screen's response mode, with no dates.
            this.starred = true
        }
        val data = scheduleData?.schedules
        val selectData = if(data.isNullOrEmpty()){
            null
        } else {
            // If the list is empty, or no entry matches startTime, selectData is null and the
            // record is sent without dates.
            if(isIndependent){
                // 独立状態なら先頭の予定を利用
                data[0]
            } else {
                // startTimeが一致するものを利用
                data.firstOrNull {
                    it.startTime == startTime
                }
            }
        }
        if(selectData != null){
            profileRecord.apply {
                this.startDate = Date(selectData.startTime)
                // The chosen entry's own mode replaces the screen-level response, so the response
                // screen starts from that date's current answer.
                this.endDate = Date(selectData.endTime!!)
                this.mode = selectData.mode
            }
        }
        val shIntent = Intent(this,ScheduleResponseActivity::class.java)
        shIntent.putExtra("INTENT_DATA", profileRecord)
        // The result comes back through activityResultLauncher, set up outside this class.
        activityResultLauncher.launch(shIntent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * The answer made on the response screen goes to its date, or, made for all dates (the
     * "all dates" row), to every date still open; each date keeps a copy of its own.
     */
    fun applyResponse(result: ProfileRecord) {
        // A result without a mode leaves every entry and the list unchanged.
        val mode = result.mode ?: return
        scheduleData?.schedules?.forEach {
            // In creator mode, each entry that is neither removed nor hidden is updated.
            // Otherwise, only entries whose startTime equals the result's startDate are updated,
            // and a null startDate matches none.
            if (if (isCreatorMode) !it.isRemoved && !it.isHidden else it.startTime == result.startDate?.time) {
                it.mode = Mode(mode.role, mode.joinValue, mode.comment)
            }
        }
        // The whole list is redrawn because one answer can touch any number of rows.
        attendeeAdapter?.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
