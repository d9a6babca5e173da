package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ParticipantIconAdapter
import app.data.DownloadSlot
import app.data.ItemRef
import app.data.ShareOptionType
import app.listeners.ScheduleIntentReceiver
import app.listeners.ScheduleSettingsClickListener
import app.listeners.ScheduleSettingsClickListener2
import app.listeners.ScheduleSpinnerListener
import app.model.ListingModel
import app.schedule.ScheduleController
import app.sight.repository.DeleteView
import app.ui.callback.ListenerDispatcher
import app.ui2.ScheduleDatePicker
import app.ui2.ScheduleTimeDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.repository.AddressBookRepository
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.chat.AccountRecord as ScheduleSettingsData
import java.util.Calendar
import java.util.TimeZone

/**
 * Creates a schedule, or edits one (extra "INTENT_DATA", a ScheduleSettingsData): name, start
 * date and time, how long it lasts, repeat rule, comment, invited members and where it is shared.
 */
class ScheduleSettingsActivity : SightBaseActivity(), DeleteView {

    /** One choice of the duration spinner. */
    class HoldTimeOption(val hours: Int, private val label: String) {
        override fun toString(): String = label
    }

    /** State that survives recreation of the screen. */
    class SettingsViewModel : ViewModel() {
        /** True once the share option screen has been opened from here. */
        var openedShareOption = false
    }

    val scheduleViewModel: SettingsViewModel by viewModels()

    var isEdit = false
    var settingsData: ScheduleSettingsData? = null
    var scheduleData: ListingModel.Schedule? = null

    var participantIds: MutableList<String> = ArrayList()
    var participantAdapter: ParticipantIconAdapter? = null
    var shareOption: DownloadSlot? = null

    lateinit var repeatInfo: ListingModel.RepeatInfo
    var repeatRule: ListingModel.RepeatSettings? = null
    var repeatSchedules: MutableList<ListingModel.ScheduleEntry> = ArrayList()

    var timeZone: TimeZone = TimeZone.getDefault()
    val calendar: Calendar = Calendar.getInstance()

    var datePicker: ScheduleDatePicker? = null
    var timePicker: ScheduleTimeDialog? = null

    var dateText: TextView? = null
    var timeText: TextView? = null
    var repeatText: TextView? = null
    var endTimeSpinner: Spinner? = null
    lateinit var inputName: EditText
    var inputComment: EditText? = null
    var saveButton: View? = null

    private var controller: ScheduleController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        val data = intent.getParcelableExtra<ScheduleSettingsData>("INTENT_DATA")
        settingsData = data
        isEdit = data?.edit == true
        scheduleData = data?.let { runCatching { it.schedule }.getOrNull() }
        repeatSchedules = data?.repeatSchedules ?: ArrayList()
        // A new schedule does not repeat (loop 1) until a repeat rule is set.
        repeatInfo = scheduleData?.repeatInfo ?: ListingModel.RepeatInfo(
            data?.scheduleId ?: "",
            repeatSchedules,
            data?.repeatSettings ?: ListingModel.RepeatSettings(1, 0, ArrayList(), 0, timeZone.id)
        )
        repeatRule = data?.repeatSettings ?: repeatInfo.settings
        scheduleData?.startTime?.let { calendar.timeInMillis = it }
        scheduleData?.members?.let { members ->
            participantIds = members.map { it.cid }.filter { it != SightApplication.instance.sessionId }.toMutableList()
        }
        // Planned from a chat room: the room's members are invited and the schedule is shared into the room.
        data?.chatRoomId?.let { rid ->
            participantIds = data.phones.orEmpty().map { it.toString() }.filter { it != SightApplication.instance.sessionId }.toMutableList()
            shareOption = DownloadSlot().apply { kind = ShareOptionType.ITEM.value; item = ItemRef(rid, participantIds.size, participantIds.size) }
        }

        // A new schedule starts at the next full hour.
        calendar.timeZone = timeZone
        if (!isEdit) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            calendar.set(Calendar.MINUTE, 0)
        }
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        setContentView(R.layout.activity_schedule_settings)
        inputName = findViewById<EditText>(R.id.input_name)!!
        inputComment = findViewById(R.id.input_comment)
        dateText = findViewById(R.id.txt_date)
        timeText = findViewById(R.id.txt_time)
        repeatText = findViewById(R.id.txt_repeat)
        saveButton = findViewById(R.id.btn_save)

        endTimeSpinner = findViewById<Spinner>(R.id.spinner_end_time)?.also { spinner ->
            val options = (1..HOLD_TIME_MAX_HOURS).map {
                HoldTimeOption(it, ResourceUtil.formatString(this, "format_schedule_hold_time", listOf(it.toString())).ifEmpty { "${it}h" })
            }
            spinner.adapter = ArrayAdapter<HoldTimeOption>(this, android.R.layout.simple_spinner_dropdown_item, options)
            // An edited or copied schedule keeps its length.
            scheduleData?.let { spinner.setSelection((((it.endTime - it.startTime) / 3_600_000L).toInt() - 1).coerceIn(0, HOLD_TIME_MAX_HOURS - 1)) }
            spinner.onItemSelectedListener = ScheduleSpinnerListener(this)
        }

        participantAdapter = ParticipantIconAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_participant)?.apply {
            layoutManager = LinearLayoutManager(this@ScheduleSettingsActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = participantAdapter
        }

        datePicker = ScheduleDatePicker().also {
            it.listener = ScheduleIntentReceiver(this)
            it.year = calendar.get(Calendar.YEAR)
            it.month = calendar.get(Calendar.MONTH)
            it.day = calendar.get(Calendar.DAY_OF_MONTH)
            it.previousYear = INITIAL_VALUE
        }
        timePicker = ScheduleTimeDialog().also {
            it.listener = ListenerDispatcher(this, 0) as? ScheduleTimeDialog.Listener
            it.hour = calendar.get(Calendar.HOUR_OF_DAY)
            it.minute = calendar.get(Calendar.MINUTE)
        }
        registerResultCallback(ScheduleIntentReceiver(this))

        findViewById<View>(R.id.view_invite)?.setOnClickListener(ScheduleSettingsClickListener2(this, 0))
        findViewById<View>(R.id.btn_close)?.setOnClickListener(ScheduleSettingsClickListener2(this, 1))
        findViewById<View>(R.id.view_date)?.setOnClickListener(ScheduleSettingsClickListener2(this, 2))
        findViewById<View>(R.id.view_repeat)?.setOnClickListener(ScheduleSettingsClickListener(this, 0))
        findViewById<View>(R.id.view_share_option)?.setOnClickListener(ScheduleSettingsClickListener(this, 1))
        saveButton?.setOnClickListener { save() }
        inputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateFooterButtons()
        })

        // An edited or copied schedule starts from its own name and comment.
        scheduleData?.let { schedule ->
            inputName.setText(schedule.title)
            inputComment?.setText(schedule.comment)
        }
        controller = ScheduleController(this, this)
        updateDateLabels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        updateRepeatLabels()
        updateFooterButtons()
    }

    /** Moves the start to the picked day (month zero-based), keeping its time, and shows it. */
    fun updateDateLabels(year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val time = listOf<Long?>(calendar.timeInMillis)
        dateText?.text = ResourceUtil.ResourceHelper.formatDateStringInZone(this, "format_schedule_edit_date", null, time, timeZone)
        timeText?.text = ResourceUtil.ResourceHelper.formatDateStringInZone(this, "format_schedule_edit_time", null, time, timeZone)
    }

    /** Shows the current repeat rule: none, or daily / weekly / monthly with its count. */
    fun updateRepeatLabels() {
        val rule = repeatInfo.rule
        val key = when {
            rule.loop <= 1 -> "schedule_repeat_none"
            rule.type == 1 -> "schedule_repeat_daily"
            rule.type == 2 -> "schedule_repeat_weekly"
            rule.type == 3 -> "schedule_repeat_monthly"
            else -> "schedule_repeat_none"
        }
        repeatText?.text = ResourceUtil.formatString(this, key, listOf(rule.loop.toString()))
    }

    /** Re-applies the start time to the repeat settings after the date, time or duration changed. */
    fun rebuildRepeatRule() {
        updateDateLabels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        updateRepeatLabels()
        updateFooterButtons()
    }

    /** The schedule can be saved once it has a name. */
    fun updateFooterButtons() {
        saveButton?.isEnabled = inputName.text.isNotBlank()
    }

    private fun save() {
        val name = inputName.text.toString().trim()
        if (name.isEmpty()) return
        showLoading()
        repeatInfo.schedules = scheduleDates()
        controller?.createSchedule(
            settingsData?.scheduleId ?: "",
            if (isEdit) settingsData?.scheduleId ?: "" else "",
            name,
            endTimeSpinner?.selectedItemPosition ?: 0,
            inputComment?.text?.toString() ?: "",
            participantIds,
            repeatInfo,
            shareOption,
            false,
            false
        )
    }

    /**
     * The dates sent: the start and the length picked, and for a repeating schedule the following
     * days, weeks or months up to the repeat count. Dates of an edited schedule keep their ids and
     * move with the start; new ones have none yet.
     */
    private fun scheduleDates(): MutableList<ListingModel.ScheduleEntry> {
        val length = ((endTimeSpinner?.selectedItem as? HoldTimeOption)?.hours ?: 1) * 3_600_000L
        val rule = repeatInfo.settings
        val date = calendar.clone() as Calendar
        val shift = calendar.timeInMillis - (repeatSchedules.firstOrNull()?.startTime ?: calendar.timeInMillis)
        return (0 until if (isEdit) repeatSchedules.size else maxOf(rule.loop, 1)).map { i ->
            val entry = repeatSchedules.getOrNull(i)
            val start = if (isEdit && entry != null) entry.startTime + shift else date.timeInMillis
            when (rule.type) {
                2 -> date.add(Calendar.WEEK_OF_YEAR, 1)
                3 -> date.add(Calendar.MONTH, 1)
                else -> date.add(Calendar.DAY_OF_MONTH, 1)
            }
            ListingModel.ScheduleEntry(entry?.sid ?: "", start, start + length, entry?.mode ?: ListingModel.Mode(null, 1, ""))
        }.toMutableList()
    }

    /** An edited schedule was saved. */
    override fun hideDelete() {
        setResult(Activity.RESULT_OK, Intent().putExtra("SID", settingsData?.scheduleId))
        finish()
    }

    /** A new schedule [x] was created. */
    override fun showDeleteConfirm(x: String?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("SID", x))
        finish()
    }

    companion object {
        /** Marks a date picker that has no earlier pick yet. */
        const val INITIAL_VALUE = -1

        private const val HOLD_TIME_MAX_HOURS = 24

        /**
         * Takes the result of a screen opened from here: the invited members and the share
         * option. A null result changes nothing.
         */
        @JvmStatic
        fun handleActivityResult(activity: ScheduleSettingsActivity, data: Intent?) {
            data ?: return
            data.getStringArrayListExtra("INVITED_MEMBER_IDS")?.let { ids ->
                ParticipantListUpdater(activity).invoke(AddressBookRepository().findUniqueByCids(ids))
            }
            (data.getSerializableExtra("SHARE_OPTION_PARAMS") as? DownloadSlot)?.let {
                activity.shareOption = it
            }
            (data.getSerializableExtra("REPEAT_INFO") as? ListingModel.RepeatInfo)?.let {
                activity.repeatInfo = it
                activity.repeatRule = it.settings
                activity.updateRepeatLabels()
            }
            activity.updateFooterButtons()
        }
    }
}
