/*
 * Lets the user edit a schedule's repeat rule (repeat count, daily, weekly or monthly cycle) and
 * previews how the generated occurrences differ from the existing ones. onCreate reads the
 * schedule from the intent, binds the views, fills them from the rule and attaches numbered click
 * listeners. updateRepeatTypeRadios mirrors the rule's type onto the radios, and
 * updateGuideAndSaveState regenerates the occurrences from the rule and start/end dates. In edit
 * mode it also diffs them against the stored list, then picks a guide message and alert icon. The
 * fields hold the rule being edited, its original copy and the views that these methods share.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.activity.SightDataCache
import app.adapter.ComparisonAdapter
import app.chat.TaskRecord
import app.data.ListDiff
import app.dispatch.ActionDispatcher
import app.listeners.RepeatSettingsItemSelectedListener
import app.listeners.ScheduleRadioListener
import app.listeners.ScheduleRepeatClickListener
import app.listeners.ScheduleRepeatClickListener2
import app.listeners.ScheduleRepeatClickListener3
import app.model.ListingModel.RepeatInfo
import app.model.ListingModel.RepeatSettings
import app.model.ListingModel.ScheduleEntry
import app.ui2.AppUtils
import app.ui2.DialogView

import address.book.RepeatSchedules

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import v4.StringUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone

class ScheduleRepeatSettingsActivity : SightBaseActivity() {

    /**
     * Zero-based weekday of the start date in the schedule's time zone, so Sunday (DAY_OF_WEEK 1)
     * is 0. Used as the index of the weekday toggle button.
     */
    var currentWeekDay: Int = 0
    /**
     * Start time that existing occurrences are compared against. It is compared with startDate at
     * the end of updateGuideAndSaveState.
     */
    var startTimeMillis: Long = 0L

    /**
     * Holds the rule being edited; its rule and schedules are changed in place by the methods
     * below.
     */
    var repeatSchedule: RepeatInfo? = null
    /**
     * Upper bound of the repeat-count spinner; a value of 0 leaves the spinner empty.
     */
    var maxRepeatCount: Int = 0
    var timeZone: TimeZone? = null
    var calendar: Calendar? = null

    var repeatCountLayout: RelativeLayout? = null
    var repeatCountSpinner: Spinner? = null
    var repeatCycleLayout: LinearLayout? = null
    var dailyRadio: RadioButton? = null
    var weeklyRadio: RadioButton? = null
    var monthlyRadio: RadioButton? = null
    var weekDaysToggle: WeekDaysToggle? = null
    var monthlyRadioGroup: RadioGroup? = null
    var dayOfMonthRadio: RadioButton? = null
    var lastDayOfMonthRadio: RadioButton? = null
    var weekOfMonthRadio: RadioButton? = null
    var lastWeekdayOfMonthRadio: RadioButton? = null

    // 更新预览
    var repeatSchedulesLayout: RelativeLayout? = null
    var guideText: TextView? = null
    var scheduleListView: RecyclerView? = null
    var changedAlertIcon: QUANEFENAppIcon? = null
    var unchangedAlertIcon: QUANEFENAppIcon? = null
    var resetSettingButton: Button? = null
    val repeatScheduleDiffer = ListDiff()
    var scheduleAdapter: ComparisonAdapter? = null

    var footer: Footer? = null

    var repeatInfo: DialogView? = null

    var isEdit = false
    var parentSid = ""
    /**
     * Occurrences stored for the schedule before editing; only copies of it are passed to the
     * expander and the differ.
     */
    var repeatSchedules: List<ScheduleEntry> = emptyList<ScheduleEntry>()
    /**
     * Rule as it was on entry; its week list is sorted in onCreate so later list equality ignores
     * order.
     */
    var originalRule: RepeatSettings? = null
    var startDate: Date? = null
    var endDate: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxRepeatCount = SightDataCache.getIndex("SCHEDULE_REPEAT_MAX")

        // Nothing is copied when the extra is missing, so the fields keep their defaults.
        intent.getParcelableExtra<TaskRecord>("INTENT_DATA")?.let {
            isEdit = it.isEdit
            parentSid = it.parentSid
            repeatSchedules = it.repeatSchedules
            originalRule = it.kind
            startDate = it.createdAt
            endDate = it.dueAt
            repeatSchedule = it.status
        }

        // Sorting here pairs with the sort in updateGuideAndSaveState, so [3,1] and [1,3] compare
        // equal.
        if (originalRule?.week != null && originalRule!!.week.isNotEmpty()) {
            originalRule!!.week.sort()
        }
        // A new schedule, or an edited one with no stored occurrences, starts at startDate.
        // Otherwise the start comes from the entry whose sid equals parentSid. If several match,
        // the last one wins; if none match, the value stays 0.
        if (!isEdit || repeatSchedules.isEmpty()) {
            startTimeMillis = startDate!!.time
        } else {
            for (schedule in repeatSchedules) {
                if (schedule.sid == parentSid) {
                    startTimeMillis = schedule.startTime.toLong()
                }
            }
        }
        // Falls back to the device zone when the rule has no zone id. Java maps an unknown id to
        // GMT.
        timeZone = TimeZone.getTimeZone(repeatSchedule?.rule?.timeZoneId ?: TimeZone.getDefault().id)
        setContentView(R.layout.activity_schedule_repeat_settings)
        repeatCountLayout = findViewById<RelativeLayout>(R.id.view_repeat_count)
        repeatCycleLayout = findViewById<LinearLayout>(R.id.view_repeat_cycle)
        dailyRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_daily)
        weeklyRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_weekly)
        weekDaysToggle = findViewById<WeekDaysToggle>(R.id.view_repeat_weekly_toggles)
        monthlyRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_monthly)
        monthlyRadioGroup = findViewById<RadioGroup>(R.id.group_radio_repeat_monthly)
        dayOfMonthRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_day_month)
        lastDayOfMonthRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_last_day_month)
        weekOfMonthRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_week_month)
        lastWeekdayOfMonthRadio = findViewById<RadioButton>(R.id.btn_radio_repeat_last_weekday_month)
        repeatSchedulesLayout = findViewById<RelativeLayout>(R.id.view_repeat_schedules)
        repeatSchedulesLayout?.visibility = View.VISIBLE
        guideText = findViewById<TextView>(R.id.txt_repeat_guide)
        scheduleListView = findViewById<RecyclerView>(R.id.view_repeat_schedule_list)
        changedAlertIcon = findViewById<QUANEFENAppIcon>(R.id.icon_alert_changed)
        unchangedAlertIcon = findViewById<QUANEFENAppIcon>(R.id.icon_alert_unchanged)

        footer = findViewById<Footer>(R.id.footer)
        footer?.setButtonLabel(R.string.common_button_done)
        footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        footer?.setButtonOnClickListener(ScheduleRepeatClickListener(this, 0))

        val startTimeView = findViewById<TextView?>(R.id.txt_start_time)

        // The current year is read before the calendar is moved to startDate, so the two years can
        // be compared. From here on the calendar holds the start date, and the weekday and
        // week-in-month reads below rely on that.
        calendar = Calendar.getInstance()
        if (timeZone != null) {
            calendar?.setTimeZone(timeZone!!)
        }
        val nowYear = calendar?.get(Calendar.YEAR)
        startDate?.time?.let { calendar?.setTimeInMillis(it) }
        val startYear = calendar?.get(Calendar.YEAR)
        // The shorter template is used when the start falls in the current year. For example, a
        // start in the next year selects the not_this_year template.
        startTimeView?.setText(
            ResourceUtil.ResourceHelper.expandTemplate(
                this,
                (if (startYear == nowYear) "format_schedule_start_time" else "format_schedule_start_time_not_this_year"),
                null,
                StringUtils.toSingletonList(
                    startDate?.time
                ),
                timeZone
            )
        )

        val timezoneText = findViewById<TextView?>(R.id.txt_time_zone)
        // Short zone name, with the daylight flag taken at the start date rather than now.
        timezoneText?.setText(timeZone?.let { it.getDisplayName(it.inDaylightTime(startDate), TimeZone.SHORT) })

        val guideText = findViewById<TextView?>(R.id.txt_guide)
        if (guideText != null) {
            // Long zone name in the app's locale, inserted into the guide text.
            val timeZoneText = timeZone?.let {
                it.getDisplayName(
                    it.inDaylightTime(startDate),
                    TimeZone.LONG,
                    SettingUtil.getAppLocale()
                )
            }
            guideText.setText(
                ResourceUtil.ResourceHelper.formatString(
                    this, "s025_guide", StringUtils.toSingletonList(timeZoneText)
                )
            )
        }

        repeatCountSpinner = findViewById<Spinner>(R.id.spinner_repeat_count)
        // One item per count from 1 to maxRepeatCount, so the item at index n stands for n+1
        // repeats.
        val spinList: MutableList<RepeatCountItem> = java.util.ArrayList<RepeatCountItem>()
        for (i in 1..maxRepeatCount) {
            spinList.add(RepeatCountItem(i))
        }
        val itemAdapter: ArrayAdapter<RepeatCountItem> =
            ArrayAdapter<RepeatCountItem>(this, R.layout.spinner_list_item, spinList)
        itemAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        repeatCountSpinner?.setAdapter(itemAdapter)
        val repeatCount: Int? = repeatSchedule?.rule?.loop
        // Maps the count to its spinner index: a loop of 3 selects index 2. A null or non-positive
        // loop selects the first item.
        repeatCountSpinner?.setSelection(if (repeatCount != null && repeatCount > 0) repeatCount - 1 else 0)
        repeatCountSpinner?.setOnItemSelectedListener(
            RepeatSettingsItemSelectedListener(this)
        )

        repeatCountLayout?.setOnClickListener(
            ScheduleRepeatClickListener2(this, 3)
        )
        // The cycle choices are shown only when the event repeats more than once.
        repeatCycleLayout?.visibility = if (repeatCount != null && repeatCount > 1) View.VISIBLE else View.GONE

        findViewById<RelativeLayout?>(R.id.view_repeat_daily)?.setOnClickListener(
            ScheduleRepeatClickListener2(this, 0)
        )
        dailyRadio?.setOnClickListener(
            ScheduleRepeatClickListener3(
                this,
                0
            )
        )
        findViewById<RelativeLayout?>(R.id.view_repeat_weekly)?.setOnClickListener(
            ScheduleRepeatClickListener(this, 1)
        )
        weeklyRadio?.setOnClickListener(
            ScheduleRepeatClickListener2(
                this,
                1
            )
        )

        currentWeekDay = calendar!!.get(Calendar.DAY_OF_WEEK) - 1
        // If the rule has no weekdays, it is seeded with the start weekday, so a weekly rule
        // always contains at least that day.
        if (repeatSchedule?.rule != null &&
            (repeatSchedule!!.rule!!.week == null || repeatSchedule!!.rule!!.week.isEmpty())
        ) {
            repeatSchedule!!.rule!!.week = ArrayList<Int>(mutableListOf<Int>(currentWeekDay))
        }
        // The start weekday's button is looked up only if the index passes the child-count check.
        val dayButton = weekDaysToggle?.let {
            if (currentWeekDay <= it.dayContainer.childCount) {
                it.getButton(currentWeekDay)
            } else null
        }
        // The start weekday is disabled and faded so it stays part of the weekly selection.
        dayButton?.let {
            it.setEnabled(false)
            it.setAlpha(0.3f)
        }
        weekDaysToggle?.setOnCheckChangedListener(ActionDispatcher(this, 18))
        // The listener is registered before the checked days are applied.
        weekDaysToggle?.setChecked(repeatSchedule?.rule?.week)
        findViewById<RelativeLayout?>(R.id.view_repeat_monthly)?.setOnClickListener(
            ScheduleRepeatClickListener(this, 2)
        )
        monthlyRadio?.setOnClickListener(
            ScheduleRepeatClickListener2(
                this,
                2
            )
        )

        val startDateTime = startDate?.time
        startDateTime?.let { RepeatSchedules.describeMonthlyRepeat(this, it, 1, timeZone) }
        dayOfMonthRadio?.text = startDateTime?.let { RepeatSchedules.describeMonthlyRepeat(this, it, 1, timeZone) }
        // Tags 1 to 4 on the monthly radios match the monthlyType values that
        // updateRepeatTypeRadios maps back to these buttons.
        dayOfMonthRadio?.setTag(1)
        weekOfMonthRadio?.text = startDateTime?.let { RepeatSchedules.describeMonthlyRepeat(this, it, 2, timeZone) }
        weekOfMonthRadio?.setTag(2)
        lastDayOfMonthRadio?.text = startDateTime?.let { RepeatSchedules.describeMonthlyRepeat(this, it, 3, timeZone) }
        lastDayOfMonthRadio?.setTag(3)
        // The last-day option is offered only when DateUtil.isSameMonthNextDay holds for the start
        // date in this zone.
        lastDayOfMonthRadio?.visibility =
            if (startDateTime != null && DateUtil.isSameMonthNextDay(startDateTime, timeZone)) View.VISIBLE else View.GONE
        lastWeekdayOfMonthRadio?.text = startDateTime?.let { RepeatSchedules.describeMonthlyRepeat(this, it, 4, timeZone) }
        lastWeekdayOfMonthRadio?.setTag(4)
        // The last-weekday option is likewise gated by DateUtil.isSameMonthNextWeek.
        lastWeekdayOfMonthRadio?.visibility =
            if (startDateTime != null && DateUtil.isSameMonthNextWeek(startDateTime, timeZone)) View.VISIBLE else View.GONE
        // When the start date is the fifth such weekday of its month, the nth-weekday option is
        // hidden.
        if (calendar!!.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 5) {
            weekOfMonthRadio?.visibility = View.GONE
        }

        // The listener is set before updateRepeatTypeRadios, so its RadioGroup.check call also
        // reaches this listener.
        monthlyRadioGroup?.setOnCheckedChangeListener(ScheduleRadioListener(this, 1))

        updateRepeatTypeRadios()

        scheduleListView?.let {
            AppUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it)
        }

        // No adapter is created without a time zone. In edit mode the adapter receives parentSid;
        // otherwise it receives an empty id.
        scheduleAdapter = timeZone?.let {
            ComparisonAdapter(
                this,
                if (isEdit) parentSid else "",
                it
            )
        }
        scheduleListView?.adapter = scheduleAdapter

        // This overrides the earlier VISIBLE: the preview starts hidden for new schedules and
        // shown when editing.
        repeatSchedulesLayout?.visibility = if (!isEdit) View.GONE else View.VISIBLE

        resetSettingButton = findViewById<Button>(R.id.btn_reset_setting)
        resetSettingButton?.visibility = View.GONE
        resetSettingButton?.setOnClickListener(ScheduleRepeatClickListener(this, 3))

        // Runs once at the end, after all views are bound, so the first preview and guide reflect
        // the incoming rule.
        updateGuideAndSaveState()

        setTitleText(R.string.s025_title)
    }

    /**
     * Rule type 0 or 1 selects daily, 2 weekly and 3 monthly; any other type, or a missing rule,
     * leaves the radios untouched. Only the weekly type shows the weekday toggles, and only the
     * monthly type shows the monthly options.
     */
    fun updateRepeatTypeRadios() {
        if (dailyRadio == null || weeklyRadio == null ||
            monthlyRadio == null
        ) {
            return
        }
        val repeatType = repeatSchedule?.rule?.type
        if (repeatType == null) {
            return
        }
        when (repeatType) {
            0, 1 -> {
                dailyRadio?.isChecked = true
                weeklyRadio?.isChecked = false
                monthlyRadio?.isChecked = false
                weekDaysToggle?.visibility = View.GONE
                monthlyRadioGroup?.visibility = View.GONE
            }
            2 -> {
                dailyRadio?.isChecked = false
                weeklyRadio?.isChecked = true
                monthlyRadio?.isChecked = false
                monthlyRadioGroup?.visibility = View.GONE
                weekDaysToggle?.visibility = View.VISIBLE
            }
            3 -> {
                dailyRadio?.isChecked = false
                weeklyRadio?.isChecked = false
                monthlyRadio?.isChecked = true
                weekDaysToggle?.visibility = View.GONE
                monthlyRadioGroup?.visibility = View.VISIBLE
                if (repeatSchedule?.rule == null) {
                    return
                }
                if (repeatSchedule!!.rule!!.monthlyType == null) {
                    // A missing monthly sub-type is written back into the rule as 1 (day of
                    // month), so later comparisons see 1 rather than null.
                    repeatSchedule!!.rule!!.monthlyType = 1
                }
                // This mirrors the tags set in onCreate. Sub-type 0 also falls back to the
                // day-of-month radio, and unknown values check nothing.
                val radio: RadioButton? = when (repeatSchedule!!.rule!!.monthlyType!!) {
                    0, 1 -> dayOfMonthRadio
                    2 -> weekOfMonthRadio
                    3 -> lastDayOfMonthRadio
                    4 -> lastWeekdayOfMonthRadio
                    else -> null
                }

                radio?.let { monthlyRadioGroup?.check(it.getId()) }
            }
        }
    }

    /**
     * Shows the preview and exactly one of the two alert icons: changed, or unchanged.
     */
    fun updateAlertIcons(changed: Boolean) {
        repeatSchedulesLayout?.visibility = View.VISIBLE
        changedAlertIcon?.visibility = if (changed) View.VISIBLE else View.GONE
        unchangedAlertIcon?.visibility = if (changed) View.GONE else View.VISIBLE
    }

    /**
     * Regenerates the rule's occurrences when both dates and a rule exist. New schedules stop
     * there. In edit mode it diffs the old and new occurrences into the adapter and picks a guide
     * message from the rule change and the repeat-count change.
     */
    fun updateGuideAndSaveState() {
        if (startDate != null && endDate != null && repeatSchedule?.rule != null) {
            repeatSchedule!!.schedules = RepeatSchedules.expandRepeatDates(
                ArrayList<ScheduleEntry>(
                    repeatSchedules
                ), startDate!!.time, endDate!!.time, repeatSchedule!!.rule
            )
        }
        // New schedules have no stored occurrences to compare, so no diff or guide is shown.
        if (!isEdit) {
            return
        }

        // Old occurrences are diffed against the regenerated ones; the resulting changes drive
        // both the list and the scan below.
        repeatScheduleDiffer.computeDiff(
            ArrayList<ScheduleEntry>(
                repeatSchedules
            ),
            repeatSchedule?.schedules
        )
        scheduleAdapter?.setItems(repeatScheduleDiffer.changes)

        // 原规则与当前规则都只重复一次时不视为规则变更
        val changed =
            !(originalRule?.loop == 1 && repeatSchedule?.rule?.loop == 1) && (
                    originalRule?.type != repeatSchedule?.rule?.type
                            || (repeatSchedule?.rule?.type == 2 && run {
                        // The current weekdays are sorted in place before comparison, matching the
                        // sorted original list.
                        repeatSchedule?.rule?.week?.sort()
                        repeatSchedule?.rule?.week != originalRule?.week
                    })
                            || (repeatSchedule!!.rule.type == 3 && (repeatSchedule?.rule?.monthlyType != originalRule?.monthlyType)))
        // With a changed rule, a larger loop count wins first, then a smaller one. Otherwise any
        // added, removed or time-shifted occurrence counts as a schedule change. If none is found,
        // the unchanged icon is shown with the equal message.
        if (changed) {
            if (repeatSchedule?.rule?.loop != null && originalRule?.loop != null && repeatSchedule?.rule?.loop!! > originalRule?.loop!!) {
                guideText?.text = ResourceUtil.ResourceHelper.formatString(
                    this,
                    "s025_guide_repeat_rule_change_count_increase",
                    null
                )
                updateAlertIcons(true)
            } else if (repeatSchedule?.rule?.loop != null && originalRule?.loop != null && repeatSchedule?.rule?.loop!! < originalRule?.loop!!) {
                guideText?.text = ResourceUtil.ResourceHelper.formatString(
                    this,
                    "s025_guide_repeat_rule_change_count_reduce",
                    null
                )
                updateAlertIcons(true)
            } else {
                var scheduleChanged = false
                for (change in repeatScheduleDiffer.changes) {
                    // A change with a missing side is an addition or removal, and either one
                    // counts as a difference.
                    if ((change?.oldItem == null || change?.newItem == null || change?.oldItem!!.startTime != change?.newItem!!.startTime)) {
                        scheduleChanged = true
                        break
                    }
                }
                if (scheduleChanged) {
                    guideText?.text = ResourceUtil.ResourceHelper.formatString(
                        this,
                        "s025_guide_repeat_rule_change",
                        null
                    )
                    updateAlertIcons(true)
                } else {
                    guideText?.text = ResourceUtil.ResourceHelper.formatString(
                        this,
                        "s025_guide_repeat_rule_change_equal",
                        null
                    )
                    updateAlertIcons(false)
                }
            }
        } else {
            // With the same rule, only the count or the start date can differ. If neither differs,
            // for example loop 3 to 3 with the same start, the preview is hidden.
            if (repeatSchedule?.rule?.loop != null && originalRule?.loop != null && repeatSchedule?.rule?.loop!! > originalRule?.loop!!) {
                guideText?.text =
                    ResourceUtil.ResourceHelper.formatString(this, "s025_guide_repeat_count_increase", null)
                updateAlertIcons(true)
            } else if (repeatSchedule?.rule?.loop != null && originalRule?.loop != null && repeatSchedule?.rule?.loop!! < originalRule?.loop!!) {
                guideText?.text =
                    ResourceUtil.ResourceHelper.formatString(this, "s025_guide_repeat_count_reduce", null)
                updateAlertIcons(true)
            } else {
                // Compares the schedule's start with the stored occurrence's start found in
                // onCreate.
                if (startDate?.time != startTimeMillis) {
                    guideText?.text =
                        ResourceUtil.ResourceHelper.formatString(this, "s025_guide_repeat_date_change", null)
                    updateAlertIcons(true)
                } else {
                    repeatSchedulesLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * ArrayAdapter displays items through toString, so the label is what the spinner shows. A
     * count of 1 or less uses the none text, and larger counts fill the number into the count
     * template.
     */
    inner class RepeatCountItem(i: Int) {
        val label: String

        init {
            this.label = if (i <= 1) {
                ResourceUtil.ResourceHelper.formatString(
                    this@ScheduleRepeatSettingsActivity,
                    "select_schedule_repeat_count_none",
                    null
                )
            } else {
                ResourceUtil.ResourceHelper.formatString(
                    this@ScheduleRepeatSettingsActivity,
                    "select_schedule_repeat_count_num",
                    Collections.singletonList<String?>(i.toString())
                )
            }
        }

        override fun toString(): String {
            return label
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
