/*
 * Drives the screen that creates or edits one alarm. onCreate builds the baseline alarm in the
 * view model as savedAlarm, either a fresh default or a record loaded by the id passed in the
 * intent. It then puts an independent copy in editingAlarm, binds every control to that copy and
 * attaches listeners that replace editingAlarm with modified copies. Sound and category picks from
 * other screens come back through the activity-result callback registered at the end of onCreate.
 * Leaving the screen compares the two alarms field by field and opens a confirmation dialog when
 * they differ.
 */
package com.quanefen.sight.view

import androidx.activity.result.contract.ActivityResultContracts
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.activity.SightDataCache
import app.adapter.AlarmCategoryAdapter2
import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter
import app.binding.AbstractAlarmEditBinding
import com.quanefen.sight.common.util.ContextColors
import app.data.AppContainer
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.error.AlarmCategory
import app.listeners.AlarmSettingClickListener
import app.listeners.AlarmSettingClickListener2
import app.listeners.ButtonClickListener
import app.listeners.CheckedChangeDispatcher
import app.listeners.VibratorCheckListener
import app.ui.util.FontCache
import app.ui2.DialogView
import widget.AlarmSettingViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.BuildConfig
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import util001.framework.init.BA

/**
 * The class implements the category listener itself, so the grid adapter built in onCreate reports
 * taps straight back to onCategorySelected.
 */
class EorzeaAlarmSettingActivity : SightBaseActivity(), AlarmCategoryAdapter2.OnCategorySelectedListener {

    /**
     * Holds the baseline savedAlarm, the working editingAlarm and isNewAlarm. Handlers never
     * mutate an alarm in place; each one stores a new copy in editingAlarm.
     */
    val viewModel: AlarmSettingViewModel by viewModels()

    /**
     * Set in onCreate and cleared in onDestroy. Every helper dereferences it with !!, so calling
     * one outside that window throws.
     */
    @JvmField
    var binding: AbstractAlarmEditBinding? = null
    /**
     * Exits at once when there is no baseline. Otherwise it compares nine fields: cid, id and
     * deviceTimeZone are not among them. For example, changing only the sound from "se00" makes
     * unchanged false, so the dialog opens instead of the screen closing.
     */
    override fun finishWithTransition() {
        val savedAlarm = viewModel.savedAlarm
        if (savedAlarm == null) {
            super.finishWithTransition()
            return
        }
        // A null editing copy counts as changed, because the && chain then short-circuits to
        // false.
        val editingAlarm = viewModel.editingAlarm
        // Changed settings open a dialog before leaving
        val unchanged = editingAlarm != null &&
            savedAlarm.baseTime == editingAlarm.baseTime &&
            savedAlarm.repeat == editingAlarm.repeat &&
            savedAlarm.hours == editingAlarm.hours &&
            savedAlarm.mins == editingAlarm.mins &&
            savedAlarm.description == editingAlarm.description &&
            savedAlarm.sound == editingAlarm.sound &&
            savedAlarm.minutesBefore == editingAlarm.minutesBefore &&
            savedAlarm.category == editingAlarm.category &&
            savedAlarm.active == editingAlarm.active
        if (!unchanged) {
            // The dialog is built from the cache entry found under this key. The early return
            // keeps the activity open until the dialog's listener acts.
            val analytics = SightDataCache.findEntryByName(BA.Ia)
            val dialogView = DialogView(this, analytics, null)
            dialogView.mainClickListener =
                AlarmSettingClickListener2(
                    this,
                    2
                )
            dialogView.show()
            return
        }
        super.finishWithTransition()
    }

    /** Closes the screen without the unsaved-changes check (the dialog's discard button). */
    fun finishWithoutConfirm() {
        // Calling super directly skips the comparison in this class's override.
        super.finishWithTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup when the base class has already started finishing, so no layout is
        // inflated.
        if (isFinishing) return

        binding = AbstractAlarmEditBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        binding!!.executePendingBindings()
        binding!!.lifecycleOwner = this
        setTitleText(ResourceUtil.ResourceHelper.formatString(this, "ea011_title", null))
        // Yields -1 when the extra is absent, which the checks below treat as a new alarm.
        alarmId = intent.getIntExtra(BA.OB, -1)

        // A new alarm starts one hour ahead, with the Calendar add wrapping the day. At 23:40 the
        // hour becomes 0. mins keeps whatever default the DTO has.
        if (alarmId <= 0) {
            viewModel.savedAlarm = EorzeaAlarm(
                cid = SightApplication.instance.getMyCharacterId(),
                baseTime = "lt",
                hours = Calendar.getInstance()
                    .apply { add(Calendar.HOUR_OF_DAY, 1) }
                    .get(Calendar.HOUR_OF_DAY),
                description = "",
                sound = "se00",
                deviceTimeZone = TimeZone.getDefault().id,
                active = true
            )
            viewModel.isNewAlarm = true
        } else {
            val database = AppContainer.provider.getInstance().getDatabase()
            // The loaded record's hours are replaced by getAdjustedHours before copying. The
            // baseline therefore already holds the adjusted value, and the adjustment alone never
            // triggers the unsaved-changes dialog.
            viewModel.savedAlarm = database.eorzeaAlarmDao().findEntryById(alarmId)
            viewModel.savedAlarm = viewModel.savedAlarm!!.copy(hours = viewModel.savedAlarm!!.getAdjustedHours())
            viewModel.isNewAlarm = false
        }
        // The copy keeps edits from reaching savedAlarm, which finishWithTransition needs intact
        // for its comparison.
        val alarm = viewModel.savedAlarm!!.copy()
        viewModel.editingAlarm = alarm

        binding!!.activeSwitch.isChecked = alarm.active
        binding!!.activeSwitch.setOnCheckedChangeListener(
            CheckedChangeDispatcher(
                this,
                0
            )
        )

        var status = ""
        // A non-positive offset shows a warning. The message key depends on the app-wide base-time
        // setting, not on this alarm's baseTime.
        if (viewModel.sntpOffset.currentOffset() <= 0L) {
            if (SettingUtil.getEorzeaBaseTime() == "lt") {
                status = "warning_alarm_sntp_error_st"
            } else {
                status = "warning_alarm_sntp_error"
            }
        }
        // An empty status means the offset was positive, so the warning row is hidden.
        if (status.isNotEmpty()) {
            binding!!.serverTimeWarningText.text =
                ResourceUtil.ResourceHelper.formatString(this, status, null)
            binding!!.serverTimeWarningLayout.isVisible = true
        } else {
            binding!!.serverTimeWarningLayout.isVisible = false
        }

        updateTimeDisplay(alarm.hours, alarm.mins)
        binding!!.alarmTimeLayout.setOnClickListener(
            ButtonClickListener(
                this,
                0
            )
        )

        // --- Base Time Selection Logic ---
        binding!!.baseTimeEtText.setOnClickListener(
            AlarmSettingClickListener(
                this,
                0
            )
        )
        binding!!.baseTimeLocalText.setOnClickListener(
            AlarmSettingClickListener2(
                this,
                0
            )
        )
        binding!!.baseTimeStText.setOnClickListener(
            ButtonClickListener(
                this,
                1
            )
        )
        // Besides styling the three buttons, this writes baseTime back to editingAlarm, redraws
        // the time and sets whether the active switch is enabled.
        updateBaseTimeSelection(alarm.baseTime)

        // --- Reminder Selection Logic ---
        val options = ArrayList<ReminderOption>()
        // The inclusive range gives 61 options, so an option's index equals its minute count.
        for (i in 0..60) {
            options.add(ReminderOption(i, this))
        }
        val adapter = ArrayAdapter(this, R.layout.spinner_list_item, options)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding!!.minutesBeforeSpinner.adapter = adapter
        val initialMinutes = viewModel.editingAlarm!!.minutesBefore
        // A stored value outside 0..60, for example 90, gives -1 and falls back to index 0. The
        // selection listener is attached only after this initial selection.
        val selectIndex = options.indexOfFirst { it.minutesBefore == initialMinutes }
        binding!!.minutesBeforeSpinner.setSelection(if (selectIndex != -1) selectIndex else 0)

        binding!!.minutesBeforeSpinner.onItemSelectedListener =
            EorzeaAlarmItemSelectListener(
                this,
                options
            )
        // --- End Reminder Selection Logic ---

        binding!!.repeatSwitch.isChecked = alarm.repeat
        binding!!.repeatSwitch.setOnCheckedChangeListener(
            VibratorCheckListener(
                this,
                0
            )
        )

        val axisFont = getString(R.string.font_axis)
        // The loaded typeface is applied to the description field only.
        val typeface = FontCache.loadTypeface(this, axisFont)
        binding!!.descriptionInput.setTypeface(typeface)
        binding!!.descriptionInput.setHint(R.string.alarm_setting_name)
        binding!!.descriptionInput.setText(alarm.description)

        // The label key is built from the sound name, for example "select_alarm_se00" for the
        // default sound.
        binding!!.soundNameText.text =
            ResourceUtil.ResourceHelper.formatString(this, "select_alarm_" + alarm.sound, null)
        binding!!.soundSelector.setOnClickListener(
            AlarmSettingClickListener2(
                this,
                1
            )
        )

        val selectedAlarmId = alarm.id
        val selectedCategoryId = alarm.category

        // The adapter receives this activity as both its context and its selection listener.
        categoryAdapter = AlarmCategoryAdapter2(this, this)
        binding!!.categoryGrid.adapter = categoryAdapter
        binding!!.categoryGrid.setExpanded(true)

        binding!!.categorySelector.setOnClickListener(
            ButtonClickListener(
                this,
                3
            )
        )

        // Throws if the cache returns null. The list is kept in the categories field.
        categories = SightDataCache.getSightList()!!

        val selectedCategory = categories.firstOrNull { it.id == selectedCategoryId }
        // A category's icon and name appear only for an alarm whose id is neither null nor -1 and
        // whose category matches a cached entry. Every other case shows the placeholder icon and
        // the "alarm_setting_category" text.
        if (selectedAlarmId != null && selectedAlarmId != -1 && selectedCategory != null) {
            val categoryIcon =
                ResourceUtil.ResourceHelper.getAttrId(this, selectedCategory.iconName)
            binding!!.categoryImage.setImageResource(categoryIcon)
            val categoryName = ResourceUtil.ResourceHelper.formatString(this, selectedCategory.nameKey, null)
            binding!!.categoryNameText.setText(categoryName)
        } else {
            val categoryIcon =
                ResourceUtil.ResourceHelper.getAttrId(this, BA.ALARM_CATEGORY_NONE_IMAGE)
            binding!!.categoryImage.setImageResource(categoryIcon)
            val categoryName =
                ResourceUtil.ResourceHelper.formatString(this, "alarm_setting_category", null)
            binding!!.categoryNameText.setText(categoryName)
        }

        binding!!.saveButton.setOnClickListener(
            ButtonClickListener(
                this,
                2
            )
        )
        // The delete row stays hidden for the -1 "new alarm" id.
        if (alarmId != -1) {
            binding!!.deleteLayout.isVisible = true
            binding!!.deleteLayout.setOnClickListener(
                AlarmSettingClickListener(
                    this,
                    1
                )
            )
        }

        // Scheduling state of the alarm, shown in debug builds only
        if (BuildConfig.BUILD_TYPE == "debug") {
            val debugText: QUANEFENTextView = binding!!.debugText
            debugText.isVisible = true
            // The debug text reports whether the scheduler holds an entry for this aid. When it
            // does, the text adds nextAlarmTime formatted as month/day and time with milliseconds.
            if (!AlarmScheduler().isScheduled(viewModel.editingAlarm!!.aid)) {
                debugText.text = "aid = " + viewModel.editingAlarm!!.aid +
                    " \u306e\u4e88\u7d04\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093"
            } else {
                val nextTime = SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.getDefault())
                    .format(Date(alarm.nextAlarmTime))
                debugText.text = "aid = " + viewModel.editingAlarm!!.aid +
                    " \u306f\u4e88\u7d04\u6e08\u3067\u3059 \n\u6b21\u56de\u901a\u77e5\u6642\u9593\uff1a" +
                    nextTime
            }
        }

        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started. Results other than RESULT_OK are ignored.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data == null) {
                    return@registerForActivityResult
                }
                // The sound selection reports its screen's name and the picked sound.
                if (data.getStringExtra(BA.resultIntentName) == BA.resultIntentValue) {
                    // A result with no sound extra changes nothing.
                    val sound = data.getStringExtra(BA.extraSelectedSound) ?: return@registerForActivityResult
                    viewModel.editingAlarm = viewModel.editingAlarm?.copy(sound = sound)
                    binding?.soundNameText?.text = ResourceUtil.ResourceHelper.formatString(this, "select_alarm_$sound", null)
                    return@registerForActivityResult
                }
                // Any other result is treated as a category pick. A missing id arrives as -1 and
                // is still passed on to the view model.
                val id = data.getIntExtra(AlarmCategory.ID, -1)
                viewModel.selectCategory(id)
            }
        }
    }

    /**
     * The binding reference is dropped only after super.onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    // --- Reminder Option ---
    inner class ReminderOption(@JvmField val minutesBefore: Int, context: Context) {
        @JvmField
        val label: String =
            if (minutesBefore == 1)
                ResourceUtil.ResourceHelper.formatString(
                    context,
                    "alarm_reminder_singular",
                    listOf(minutesBefore.toString())
                )
            else
                ResourceUtil.ResourceHelper.formatString(
                    context,
                    "alarm_reminder_plural",
                    listOf(minutesBefore.toString())
                )

        /**
         * ArrayAdapter shows each item's toString, so this label is what the spinner displays.
         */
        override fun toString(): String {
            return label
        }
    }
    // --- End Reminder Option ---

    fun onMinutesBeforeSpinnerClicked(view: View) {
        // Opening the spinner programmatically lets a tap on a surrounding view show the dropdown.
        binding!!.minutesBeforeSpinner.performClick()
    }

    /**
     * Only "et", "lt" and "st" highlight a button. Any other value leaves all three plain and
     * grey. The repeat text reads daily only for "et" and hourly otherwise.
     */
    fun updateBaseTimeSelection(selectedBaseTime: String) {
        val selectedBackground = ContextColors.getDrawable(
            this,
            R.drawable.radio_attendance_selected
        )
        // --- Visual Selection and Text Color ---
        binding!!.baseTimeEtText.background = if (selectedBaseTime == "et") {
            selectedBackground
        } else {
            null
        }
        binding!!.baseTimeLocalText.background = if (selectedBaseTime == "lt") {
            selectedBackground
        } else {
            null
        }
        binding!!.baseTimeStText.background = if (selectedBaseTime == "st") {
            selectedBackground
        } else {
            null
        }

        // Text colors
        binding!!.baseTimeEtText.setTextColor(
            ResourceUtil.ResourceHelper.getColor(
                this,
                if (selectedBaseTime == "et") BA.THEME_ACCENT_COLOR else BA.TEXT_DISABLE_COLOR
            )
        )
        binding!!.baseTimeLocalText.setTextColor(
            ResourceUtil.ResourceHelper.getColor(
                this,
                if (selectedBaseTime == "lt") BA.THEME_ACCENT_COLOR else BA.TEXT_DISABLE_COLOR
            )
        )
        binding!!.baseTimeStText.setTextColor(
            ResourceUtil.ResourceHelper.getColor(
                this,
                if (selectedBaseTime == "st") BA.THEME_ACCENT_COLOR else BA.TEXT_DISABLE_COLOR
            )
        )

        binding!!.repeatTypeText.text =
            if (selectedBaseTime == "et") ResourceUtil.ResourceHelper.formatString(
                this,
                "alarm_select_repeat_daily",
                null
            ) else ResourceUtil.ResourceHelper.formatString(this, "alarm_select_repeat_hourly", null)

        // The base time is stored before the calls below, because updateTimeDisplay consults the
        // view model and isTimeValid is given the stored baseTime.
        viewModel.editingAlarm = viewModel.editingAlarm!!.copy(baseTime = selectedBaseTime)
        updateTimeDisplay(viewModel.editingAlarm!!.hours, viewModel.editingAlarm!!.mins)
        binding!!.activeSwitch.isEnabled =
            AlarmScheduler().isTimeValid(viewModel.editingAlarm!!.baseTime)
    }

    /**
     * In Eorzea-clock mode only the formatted time is shown and the AM/PM label is hidden.
     * Otherwise the label appears only when the 24-hour setting is false, which is not its
     * default. For example, hours = 13 then shows the PM string.
     */
    fun updateTimeDisplay(hours: Int, minutes: Int) {
        if (viewModel.isEorzeaClock()) {
            binding!!.alarmTimeText.text =
                TimeFormatter.formatTime(hours, minutes, viewModel.isEorzeaClock())
            binding!!.alarmAmPmText.isVisible = false
            return
        }
        binding!!.alarmTimeText.text =
            TimeFormatter.formatTime(hours, minutes, false)
        binding!!.alarmAmPmText.text =
            if (!SettingUtil.getBoolean2(
                    "time_format_24_hour",
                    true
                )
            ) {
                if (hours >= 12) getString(R.string.common_time_pm) else getString(R.string.common_time_am)
            } else {
                ""
            }
        binding!!.alarmAmPmText.isVisible = !SettingUtil.getBoolean2(
            "time_format_24_hour",
            true
        )
    }

    /**
     * Handles a tap in the category grid. It shows the chosen icon and name, collapses the grid
     * and passes the id to the view model, which also receives ids arriving through the result
     * callback.
     */
    override fun onCategorySelected(category: AlarmCategory) {
        val categoryIcon = ResourceUtil.ResourceHelper.getAttrId(this, category.iconName)
        binding!!.categoryImage.setImageResource(categoryIcon)
        binding!!.categoryImage.isVisible = true
        val categoryName = ResourceUtil.ResourceHelper.formatString(this, category.nameKey, null)
        binding!!.categoryNameText.setText(categoryName)
        binding!!.categoryGrid.isVisible = false
        viewModel.selectCategory(category.id)
    }

    /**
     * Assigned in onCreate before the grid gets it; reading it earlier throws.
     */
    lateinit var categoryAdapter: AlarmCategoryAdapter2
    @JvmField
    var alarmId: Int = -1
    @JvmField
    var categories: List<AlarmCategory> = listOf()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
