/*
 * Screen where the user answers a schedule by choosing attendance, a job and a comment, then
 * submits the answer. onCreate copies a ProfileRecord from the launching intent into fields,
 * builds the views and picks footer label, guide text and title from the fromGroupResponse,
 * changedToShare and timeChanged flags and from whether a response exists. The attendance,
 * selectedJob and commentInput fields are shared state: buildResponse reads them to build the
 * answer, and updateSubmitButton compares them with the loaded response. submitResponse either
 * returns the answer to the caller or sends it through ScheduleController. The DeleteView
 * callbacks end the screen through finish, which reports FINISH_PREV_ACTIVITY and
 * UPDATE_PREV_ACTIVITY to the caller.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.BlockToggleAdapter
import app.adapter.ScheduleComparator
import app.adapter.ScheduleJobAdapter
import app.adapter.SelectorComparator
import app.chat.ProfileRecord
import app.data.DownloadSlot
import app.data.FilterPredicate
import app.listeners.ActionClickListener3
import app.listeners.AddressBookPage
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.listeners.ClickRouter
import app.listeners.CharacterSelectListener
import app.listeners.ListUpdateCallback
import app.listeners.MultiActionClickListener3
import app.listeners.ResponseMatcher
import app.listeners.ScheduleResponseMatcher
import app.listeners.ScheduleResponseTextWatcher
import app.model.ListingModel
import app.model3.ClassJobInfo
import app.schedule.ScheduleController
import app.sight.repository.DeleteView
import app.ui2.AppUtils
import com.quanefen.sight.common.util.CursorUtil
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlin.math.abs
import util001.framework.init.BA
import widget.CharacterListPresenter

class ScheduleResponseActivity : AddressBookPage(), DeleteView,
    ScheduleJobAdapter.OnJobClickListener {

    var footer: Footer? = null
    var presenter: ScheduleController? = null
    /**
     * Existing answer loaded from the intent; null is treated as creating a new schedule for
     * label, guide and title.
     */
    var response: ListingModel.Mode? = null
    var recurrence: DownloadSlot? = null

    var jobGrid: ExpandableGridView? = null
    var jobAdapter: ScheduleJobAdapter? = null
    var commentInput: TextInput? = null
    var invitedMembersView: RecyclerView? = null
    var invitedMembersAdapter: BlockToggleAdapter? = null

    var scheduleId = ""
    var category = 0
    var memo = ""
    var scheduleName = ""
    var startTime = Date()
    var endTime: Date? = null
    var location = ""
    var invitedMembers: List<String> = ArrayList()
    /**
     * When set, this flag and timeChanged turn off preselection of the stored attendance and turn
     * off footer enabling in updateSubmitButton.
     */
    var changedToShare = false
    var timeChanged = false
    var answerRequest: ListingModel.RepeatInfo? = null
    var sendReminder = false
    /**
     * Radio mapping used in onCreate: 0 unanswered, 1 present, 2 absent; a stored status of 3 is
     * loaded as 0.
     */
    var attendance = 0
    var sendNotice = false
    /**
     * When true, submitResponse hands the answer back as an activity result instead of calling
     * ScheduleController.
     */
    var fromGroupResponse = false
    var selectedJob: ClassJobInfo? = null
    /**
     * Both flags are only written by the DeleteView callbacks and are reported to the caller by
     * finish.
     */
    var finishPrevActivity = false
    var updatePrevActivity = false

    val viewModel: CharacterListPresenter by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view setup if the base class already started finishing during super.onCreate.
        if (this.isFinishing) {
            return
        }
        // With no extra, every field keeps its default; sendNotice falls back to true and
        // sendReminder to false when the record leaves them null.
        this.intent.getParcelableExtra<ProfileRecord>("INTENT_DATA")?.let {
            scheduleId = it.name ?: ""
            memo = it.label ?: ""
            response = it.mode
            scheduleName = it.code ?: ""
            startTime = it.startDate
            endTime = it.endDate
            category = it.count.toInt()
            location = it.note ?: ""
            invitedMembers = it.labels ?: ArrayList()
            answerRequest = it.state
            recurrence = it.extras
            fromGroupResponse = it.starred
            changedToShare = it.archived
            timeChanged = it.pinned
            sendNotice = it.hidden ?: true
            sendReminder = it.locked ?: false
        }

        setContentView(R.layout.activity_schedule_response)
        // スケジュール名
        findViewById<TextView>(R.id.txt_schedule_name).setText(scheduleName)
        // カテゴリ
        val imgCategory = findViewById<ImageView>(R.id.img_schedule_category)
        // Takes the first cached item the predicate accepts; if none matches, the category image
        // keeps its layout default.
        CursorUtil.find(
            SightDataCache.getItems(),
            FilterPredicate(3, ResponseMatcher(this))
        )?.run {
            imgCategory.setImageResource(ResourceUtil.ResourceHelper.getAttrId(this@ScheduleResponseActivity, iconName))
        }

        // 日時
        val calendar = Calendar.getInstance()
        // The current year is read before the calendar is moved to startTime, so the two years can
        // be compared.
        val thisYear = calendar.get(Calendar.YEAR)
        calendar.time = startTime
        val year = calendar.get(Calendar.YEAR)
        // スケジュール参照表示は当年は月日のみ表示
        val dateLabel = if (year == thisYear) "format_schedule_detail_period_date"
        else "format_schedule_detail_period_date_not_this_year"

        val startDate = ResourceUtil.ResourceHelper.expandTemplate(this, dateLabel, null, listOf(startTime.time))
        val startTimeLabel = ResourceUtil.ResourceHelper.expandTemplate(this, "format_schedule_detail_period_time", null, listOf(startTime.time))
        // 終了日時が開始日時と同じ場合は表示しない
        var endTime = ""
        // The end label is left empty when there is no end or the end equals the start to the
        // millisecond.
        if (this.endTime != null && this.endTime!!.time != startTime.time) {
            endTime = ResourceUtil.ResourceHelper.expandTemplate(this, "format_schedule_detail_period_time", null, listOf(this.endTime?.time))
        }
        val labelTime = ResourceUtil.ResourceHelper.formatString(this, "format_schedule_detail_period",
                    listOf(startDate, startTimeLabel, endTime))
        findViewById<TextView>(R.id.txt_schedule_time).text = labelTime
        // 本文あり・なしでレイアウト表示変更
        val viewInfo = findViewById<View>(R.id.view_schedule_detail)
        val txtInfo = findViewById<TextView>(R.id.txt_schedule_detail)
        // btn
        footer = findViewById(R.id.footer)
        footer?.setButtonLabel(R.string.s014_button_answer)
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        // The detail panel starts hidden and is shown only by one of the three checks below.
        viewInfo.visibility = View.GONE

        // The checks run in order and later ones overwrite the label and guide text. Example: a
        // null response with timeChanged set ends with s018_button_change and the entry-reset
        // guide. Only fromGroupResponse changes the button background.
        if (fromGroupResponse) {
            footer?.setButtonLabel(R.string.common_button_done)
            footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        if (response == null) {
            footer?.setButtonLabel(R.string.s028_button_create)
            txtInfo.setText(R.string.s028_guide_owner)
            viewInfo.visibility = View.VISIBLE
        }
        if (changedToShare) {
            footer?.setButtonLabel(R.string.s018_button_change)
            txtInfo.setText(R.string.s018_guide_share)
            viewInfo.visibility = View.VISIBLE
        }
        if (timeChanged) {
            footer?.setButtonLabel(R.string.s018_button_change)
            txtInfo.setText(R.string.s018_guide_entry_reset)
            viewInfo.visibility = View.VISIBLE
        }
        footer?.setButtonOnClickListener(ClickDispatcher(this, 4))

        // comment
        commentInput = findViewById(R.id.txt_input_comment)
        commentInput?.setHint(R.string.s014_header_comment)
        // 本文文字数
        val maxLength = SightDataCache.getIndex("SCHEDULE_MAXLENGTH_MESSAGE")
        commentInput?.setMaxLength(maxLength)
        commentInput?.setOnTextChangedListener(ScheduleResponseTextWatcher(this))
        response?.let {
            commentInput?.text = it.comment
        }

        // patterns
        val present = findViewById<LinearLayout>(R.id.view_accept)
        val absent = findViewById<LinearLayout>(R.id.view_decline)
        val unanswer = findViewById<LinearLayout>(R.id.view_unanswered)
        present.findViewById<TextView>(R.id.txt_attendance)!!.setText(R.string.schedule_entry_present)
        absent.findViewById<TextView>(R.id.txt_attendance)!!.setText(R.string.schedule_entry_absent)
        unanswer.findViewById<TextView>(R.id.txt_attendance)!!.setText(R.string.schedule_entry_no_answer)

        val presentBtn = present.findViewById<RadioButton>(R.id.btn_radio)!!
        val absentBtn = absent.findViewById<RadioButton>(R.id.btn_radio)!!
        val unansweredBtn = unanswer.findViewById<RadioButton>(R.id.btn_radio)!!
        present.setOnClickListener(ActionClickListener3(
            presentBtn,
            absentBtn,
            unansweredBtn,
            this,
            0
        ))
        absent.setOnClickListener(MultiActionClickListener3(
            0,
            unansweredBtn,
            presentBtn,
            absentBtn,
            this
        ))

        unanswer.setOnClickListener(ClickHandler(
            1,
            presentBtn,
            absentBtn,
            unansweredBtn,
            this
        ))
        // The stored answer is preselected only when neither flag is set. Example: stored status 3
        // gives attendance 0, so only the unanswered button is checked. In every other case
        // attendance keeps its default of 0, so the unanswered button is checked.
        if (!timeChanged && !changedToShare) {
            response?.let {
                val attendance = if (it.status == 3) {
                    0
                } else {
                    it.status
                }
                this.attendance = attendance
                presentBtn.isChecked = attendance == 1
                absentBtn.isChecked = attendance == 2
                unansweredBtn.isChecked = attendance == 0
            } ?: run {
                unansweredBtn.isChecked = attendance == 0
            }
        } else {
            unansweredBtn.isChecked = attendance == 0
        }

        // job
        jobGrid = findViewById(R.id.grid_job)
        jobAdapter = ScheduleJobAdapter(this, jobGrid, this)
        jobGrid?.adapter = jobAdapter
        jobGrid?.setExpanded(true)
        findViewById<LinearLayout>(R.id.selector_job).setOnClickListener(ClickRouter(this, 3))

        val jobList = SightDataCache.getScheduleItems() ?: emptyList()
        // The first job the predicate accepts is applied as if clicked. This also hides the grid
        // and re-evaluates the footer.
        val first = CursorUtil.find(jobList, FilterPredicate(4, ScheduleResponseMatcher(this)))
        first?.let { onJobClick(it) }

        jobAdapter?.let { adapter ->
            // X,Y軸のソート.
            Collections.sort(jobList, SelectorComparator(ScheduleComparator.instance, 0))
            // グリッドの列数取得.
            var colCount = 0
            var rowCount = 0
            // Grid size is one more than the largest coordinate on each axis. Example: gridX
            // values 0, 1 and 3 give 4 columns.
            for (job in jobList) {
                if (colCount < job.gridX + 1) {
                    colCount = job.gridX + 1
                }
                if (rowCount < job.gridY + 1) {
                    rowCount = job.gridY + 1
                }
            }

            // グリッドに設定.
            val col = colCount
            adapter.gridView?.numColumns = col
            adapter.jobCells = ArrayList()
            // Cells are filled row by row, so a job at x=2, y=1 in a 4-column grid lands at index
            // 1*4+2=6. Positions with no job get an empty ClassJobInfo, which keeps the grid
            // rectangular.
            for (y in 0 until rowCount) {
                for (x in 0 until colCount) {
                    adapter.jobCells.add(
                        jobList.firstOrNull { it.gridY == y && it.gridX == x } ?: ClassJobInfo()
                    )
                }
            }
            adapter.notifyDataSetChanged()
        }

        // invite
        findViewById<LinearLayout>(R.id.view_invited_members).let {
            // With no invited members the section is hidden and its list and adapter are never
            // created.
            val hasInvite = invitedMembers.isNotEmpty()
            it.visibility = if (hasInvite) View.VISIBLE else View.GONE
            if (!hasInvite) {
                return@let
            }
            invitedMembersView = findViewById(R.id.recycler_invited_members)
            invitedMembersView?.let { recycler -> AppUtils.setLinearLayoutManager(1, recycler) }
            invitedMembersAdapter = BlockToggleAdapter(this, CharacterSelectListener())
            invitedMembersView?.adapter = invitedMembersAdapter

            // header
            findViewById<GroupSectionHeader>(R.id.header_invited_members).apply {
                setText(getString(R.string.s028_header_group))
                setCount(invitedMembers.size)
            }
        }
        // Runs after the comment text and attendance are restored, so the first enabled state
        // matches the loaded answer.
        updateSubmitButton()

        // Title priority is timeChanged, then changedToShare, then the answer state. With no
        // response, s028_title is used.
        if (timeChanged) {
            setTitleText(R.string.s018_title)
        } else if (changedToShare) {
            setTitleText(R.string.s018_title_change_to_group)
        } else {
            response?.run {
                if (attendance == 0 ||
                    attendance == 3) {
                    setTitleText(R.string.s014_title_request)
                } else if (attendance == 1) {
                    setTitleText(R.string.s014_title_present)
                } else if (attendance == 2) {
                    setTitleText(R.string.s014_title_absent)
                }
            } ?: setTitleText(R.string.s028_title)
        }

        // The presenter is created at the end of setup; submitResponse returns without doing
        // anything while it is null.
        presenter = ScheduleController(this, this)
        viewModel.characters.observe(this, ListUpdateCallback(this))
        // Member loading starts after observe, so its result reaches ListUpdateCallback.
        viewModel.loadMembers(invitedMembers)
    }

    /**
     * Chooses one of three paths: return the answer to the caller, create the schedule, or update
     * only this answer.
     */
    fun submitResponse() {
        if (fromGroupResponse) {
            // 一時保存
            val intent = Intent()
            val profile = ProfileRecord()
            profile.startDate = startTime
            profile.mode = buildResponse()
            intent.putExtra("RESULT_DATA", profile)
            setResult(RESULT_OK, intent)
            // super.finish is called directly so the override below does not replace RESULT_DATA
            // with its own result intent.
            super.finish()
            return
        }
        // An empty memo, a switch to sharing or a time change all go through full creation.
        if (memo.isEmpty() || changedToShare || timeChanged) {
            // グループスケジュールの新規作成の場合
            var startMillis = startTime.time
            var endMillis = if (endTime != null) endTime!!.time else null
            // The built answer is attached as the single entry of the answer request. If
            // answerRequest is null, no entry is set and null is passed on.
            answerRequest?.apply {
                entries = listOf(ListingModel.ScheduleEntry(memo, startMillis, endMillis, buildResponse()))
            }
            val service: ScheduleController = presenter ?: return
            service.createSchedule(scheduleId, memo, scheduleName, category,
                location, invitedMembers, answerRequest, recurrence, sendNotice, sendReminder)
            return
        }
        // スケジュール参照のみの更新
        val instance = buildResponse()
        // The update path sends one answer that carries the memo as its key.
        instance.memo = memo
        val service: ScheduleController = presenter ?: return
        service.loadChildSchedules(scheduleId, listOf(instance))
    }

    /**
     * Packs the selected job's name (empty if none), the current attendance and the comment text
     * into a new answer object.
     */
    fun buildResponse(): ListingModel.Mode {
        val buddyId = selectedJob?.name ?: ""
        val tip = commentInput?.text
        return ListingModel.Mode(buddyId, attendance, tip)
    }

    /**
     * Enables the footer only when something differs from the stored answer. It leaves the footer
     * untouched in the flag cases or when there is no stored answer.
     */
    fun updateSubmitButton() {
        if (fromGroupResponse || timeChanged || changedToShare) {
            // グループ回答・日時変更・共有切替の場合はボタン状態を更新しない
            return
        }
        val instance = response ?: return
        // Example: stored status 1, attendance 1, no job selected and the same comment gives
        // false, so the button is disabled. Changing attendance to 2 enables it. No job selected
        // counts as unchanged.
        footer?.setButtonEnabled(!(attendance == instance.status
            && (selectedJob == null || (selectedJob!!.name == instance.job))
            && commentInput?.text == instance.comment))
    }

    /**
     * Opens the detail screen for the given id, then finishes this screen with finishPrevActivity
     * set so the caller also closes.
     */
    override fun showDeleteConfirm(scheduleId: String?) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", scheduleId)
        startActivity(intent)
        finishPrevActivity = true
        finish()
        overrideTransitionCompat(R.anim.slide_from_right, R.anim.hold)
    }

    override fun hideDelete() {
        // The caller is always told to refresh, and told to close as well only for a share switch
        // or time change.
        finishPrevActivity = changedToShare || timeChanged
        updatePrevActivity = true
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    var touchStartX = 0f
    var touchStartY = 0f
    /**
     * Records where each touch starts so that lifting the finger can be told apart from a scroll.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                touchStartY = event.y
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                // スクロールと判断する閾値
                val THRESHOLD = 10.0f
                // Movement under 10 on both axes counts as a tap and can clear comment focus.
                // Example: moving 4 by 3 is a tap, but moving 12 horizontally is a scroll. The
                // event is always passed on to super.
                if (abs(event.x - touchStartX) < THRESHOLD && abs(event.y - touchStartY) < THRESHOLD) {
                    commentInput?.clearFocusOnOutsideTouch(event)
                }
                return super.dispatchTouchEvent(event)
            }
            else -> return super.dispatchTouchEvent(event)
        }
    }

    /**
     * Every finish through this override returns RESULT_OK with both flags, even when neither
     * callback has run.
     */
    override fun finish() {
        val intent = android.support.v4.media.session.a_2.g(BA.intentTag, "ScheduleResponseActivity")
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Stores the job for buildResponse, shows its icon and name on the selector (id 0 shows the
     * unspecified text), collapses the grid and re-evaluates the footer.
     */
    override fun onJobClick(job: ClassJobInfo) {
        selectedJob = job
        val jobSelector = findViewById<LinearLayout>(R.id.selector_job)
        jobSelector.findViewById<ImageView>(R.id.img_job)!!
            .setImageResource(ResourceUtil.ResourceHelper.getAttrId(this, job.iconKey))
        jobSelector.findViewById<TextView>(R.id.txt_job)!!.text =
            if (job.id == 0) getString(R.string.schedule_job_unspecified) else job.label

        jobGrid?.visibility = View.GONE
        findViewById<QUANEFENAppIcon>(R.id.icon_display_job)
        updateSubmitButton()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
