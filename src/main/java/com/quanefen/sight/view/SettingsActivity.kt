/*
 * Builds the settings screen: onCreate reads stored preferences, cached option rows and a database
 * table, fills each row's label, and attaches listeners that carry a numeric code and most of
 * which receive this activity. The public methods below (applySchedulePick, showScheduleDialog,
 * setLinkSetting, refreshAppData and others) update the shown text and save the choice through
 * SettingUtil. The two schedule-alarm rows share one picker dialog, and the alarmType field
 * decides which row a pick belongs to, so it has to hold the right value before showScheduleDialog
 * and applySchedulePick run. A view model status observer closes the progress dialog and reports a
 * finished chat refresh.
 */
package com.quanefen.sight.view

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.support.v4.media.session.SqlCipherUtils
import android.util.SparseArray
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ListenerDispatcher
import app.adapter.SettingOptionAdapter
import app.activity.SightDataCache
import app.sight.repository.AlarmView
import app.api.requests.ChatRoomStore
import app.schedule.ChatController
import app.message.DatabaseHelper
import app.ui2.DialogView
import app.ui2.SwitchClickListener as RecruitingLongClickListener
import app.ui2.SettingDialogBuilder
import app.listeners.ClickRouter
import app.listeners.DialogShowClickListener
import app.listeners.DialogShowClickListener2
import app.listeners.LanguageOptionHandler
import app.listeners.PickerClickListener
import app.listeners.SettingsClickListener
import app.listeners.SettingsClickListener2
import app.listeners.SettingsClickListener3
import app.listeners.SettingsRefreshClickListener
import app.listeners.StartupScreenSelectListener
import app.listeners.ThemeConfirmCallback
import app.listeners.VibratorCheckListener
import app.listeners.ViewClickDispatcher
import app.error.ScheduleAlarm
import app.error.StringTriple
import notification.NewsNotificationStore
import app.schedule2.AlarmScheduleRepository
import app.ui.util.ChatSession
import v4.StringUtils
import widget.SettingsViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SightTableDao
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class SettingsActivity : SightBaseActivity(), AlarmView {
    companion object {
        /** The default code that the Java listeners read. */
        const val DEFAULT_INT_VALUE = 0
    }

    /**
     * Selects which schedule row the shared picker edits: 0 for the owner row and 1 for the
     * participant row. For any other value, applySchedulePick only closes the dialog.
     */
    var alarmType = 0
    var chatController: ChatController? = null
    var externalLinkSwitch: SightSwitch? = null
    var internalLinkSwitch: SightSwitch? = null
    var notificationText: TextView? = null
    var onlineStatusText: TextView? = null
    /**
     * Current owner selection; it stays null when no cached row matches the saved id, and
     * showScheduleDialog then does not open for this row.
     */
    var ownerSchedule: ScheduleAlarm? = null
    var ownerScheduleText: TextView? = null
    var participantSchedule: ScheduleAlarm? = null
    var participantScheduleText: TextView? = null
    /**
     * Window in minutes from the OPTION_DATA_REFRESH_LIMIT index; it is loaded at the start of
     * onCreate and read by isDataExpired.
     */
    var refreshLimitMinutes = 0
    /**
     * Last refresh confirmation dialog, kept so that refreshAppData can close it before showing a
     * new one.
     */
    var refreshTask: DialogView? = null
    var scheduleDialog: AlertDialog? = null
    var schedulePicker: NumberPicker? = null
    /**
     * Key of the current skin; an empty stored value falls back to Param00 in onCreate.
     */
    var skinName = ""
    /**
     * Result of SettingUtil.getVibratorSetting: 2 hides the vibrator row, 1 shows the switch on,
     * and any other value shows it off.
     */
    var vibratorState = 0
    var vibratorSwitch: SightSwitch? = null

    /**
     * Resolves the view model from this activity's store and default factory on first access;
     * getViewModel casts the value.
     */
    val viewModelLazy = ViewModelLazy(
        SettingsViewModel::class, { this.viewModelStore }, { this.defaultViewModelProviderFactory }, { this.defaultViewModelCreationExtras }
    )

    /**
     * Cached alarm rows keyed by their position in getRows, so each key equals the picker index
     * that shows that row.
     */
    val alarmOptions = SparseArray<ScheduleAlarm>()

    override fun setupObservers() {
        // The observer only acts on the wait state; other states pass without effect.
        getViewModel().talkGroupStatus.observe(this, Observer { state ->
            if (state == ChatRoomStore.ChatRoomState.wait) {
                // Removes the observer and swaps in a fresh MutableLiveData, so the stored wait
                // value is not replayed to a later observer and the completion dialog shows once.
                getViewModel().talkGroupStatus.removeObservers(this)
                getViewModel().talkGroupStatus = MutableLiveData()
                dismissProgressDialog()
                DialogView(this, SightDataCache.findEntryByName("Config_DataRefresh_Chat_Complete"), null).show()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here when the activity is already finishing, so no view lookups run on a closing
        // screen.
        if (isFinishing) return

        refreshLimitMinutes = SightDataCache.getIndex("OPTION_DATA_REFRESH_LIMIT")
        setContentView(R.layout.activity_settings)

        // Language settings
        val languageOptions = arrayListOf(
            SettingOptionAdapter.Option("ja", getString(R.string.config_app_language_japanese)),
            SettingOptionAdapter.Option("en", getString(R.string.config_app_language_english)),
            SettingOptionAdapter.Option("de", getString(R.string.config_app_language_german)),
            SettingOptionAdapter.Option("fr", getString(R.string.config_app_language_french))
        )
        // Matches the saved language code against the four options; an unknown code leaves the
        // label as the layout sets it.
        val selectedLanguage = languageOptions.find { it.value == SettingUtil.getAppLanguage() }
        if (selectedLanguage != null) findViewById<TextView>(R.id.txt_language).text = selectedLanguage.label
        val languageBuilder = SettingDialogBuilder(this, R.string.h211_language_menu_title, languageOptions, selectedLanguage, LanguageOptionHandler(this))
        // The dialog is built once here and reused on every tap.
        findViewById<LinearLayout>(R.id.selector_language).setOnClickListener(DialogShowClickListener(languageBuilder.createDialog(), 1))

        // Skin settings
        val skinSelectorView = findViewById<LinearLayout>(R.id.selector_skin)
        val dbHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
        val cacheValues = dbHelper?.let { databaseHelper ->
            val db = SqlCipherUtils.beginTransaction(databaseHelper, databaseHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                @Suppress("UNCHECKED_CAST")
                val values = SightTableDao(4, db).loadAll() as List<StringTriple>
                db.setTransactionSuccessful()
                values
            } finally {
                db.endTransaction()
            }
        }
        val skinOptions = arrayListOf<SettingOptionAdapter.Option>()
        // Each row's first value is the skin key and its second a string resource name. Rows with
        // an empty name, or a name that resolves to -1, are skipped, so only skins with a display
        // label can be picked.
        cacheValues!!.forEach {
            if (it.second.isNullOrEmpty()) return@forEach
            val resId = ResourceUtil.getResourceId("string", it.second)
            if (resId == -1) return@forEach
            skinOptions.add(SettingOptionAdapter.Option(it.first, getString(resId)))
        }
        // With no usable skins, the whole selector row is hidden.
        if (skinOptions.size > 0) {
            skinName = SettingUtil.getString2("app_skin") ?: ""
            if (skinName == "") skinName = "Param00"
            val currentSkin = skinOptions.find { it.value == skinName }
            if (currentSkin != null) findViewById<TextView>(R.id.txt_skin).text = currentSkin.label
            val skinView = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
            val skinDialogBuilder = AlertDialog.Builder(this)
            skinDialogBuilder.setView(skinView)
            val skinDialog = skinDialogBuilder.create()
            // A ColorDrawable of 0 makes the window background transparent, so only the dialog
            // layout is drawn.
            skinDialog.window?.setBackgroundDrawable(ColorDrawable(0))
            skinView.findViewById<TextView>(R.id.txt_title)!!.setText(R.string.h211_header_theme)
            val recycler = skinView.findViewById<RecyclerView>(R.id.recycler_setting)!!
            recycler.isNestedScrollingEnabled = false
            recycler.layoutManager = LinearLayoutManager(this)
            // The list is filled only when the saved skin is among the options; otherwise the
            // dialog opens with an empty list.
            if (currentSkin != null) {
                val adapter = SettingOptionAdapter(this, currentSkin, ThemeConfirmCallback(skinDialog, this))
                recycler.adapter = adapter
                adapter.setItems(skinOptions)
            }
            skinSelectorView.setOnClickListener(DialogShowClickListener2(skinDialog, 1))
        } else {
            skinSelectorView.visibility = View.GONE
        }

        // Alarm settings
        val scheduleOptions = SightDataCache.getRows()
        val scheduleDisplayValues = arrayListOf<String>()
        // Example: three rows give keys 0, 1 and 2, a picker range of 0 to 2, and the labels shown
        // in the same order.
        for (i in scheduleOptions.indices) {
            alarmOptions.put(i, scheduleOptions[i])
            scheduleDisplayValues.add(getString(ResourceUtil.getResourceId("string", scheduleOptions[i].label)))
        }
        val scheduleView = layoutInflater.inflate(R.layout.picker_schedule_alarm, null) as LinearLayout
        val schedulePickerDialogBuilder = AlertDialog.Builder(this)
        schedulePickerDialogBuilder.setView(scheduleView)
        scheduleDialog = schedulePickerDialogBuilder.create()
        scheduleDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val scheduleDisplayValuesArray = scheduleDisplayValues.toTypedArray()
        schedulePicker = scheduleView.findViewById(R.id.picker_schedule_alarm)
        schedulePicker?.minValue = 0
        // One picker position per cached row; wrapping is off, so the wheel stops at both ends.
        schedulePicker?.maxValue = scheduleDisplayValuesArray.size - 1
        schedulePicker?.displayedValues = scheduleDisplayValuesArray
        schedulePicker?.wrapSelectorWheel = false
        schedulePicker?.descendantFocusability = 393216
        schedulePicker?.setOnClickListener(PickerClickListener(this, 1))
        scheduleView.findViewById<Button>(R.id.button_picker_ok)!!.setOnClickListener(SettingsClickListener3(this, 0))
        // Takes the first row whose id equals the saved owner id; participantSchedule below
        // follows the same rule through find.
        for (option in scheduleOptions) {
            if (option.id == SettingUtil.getSettingIndex("alarm_setting_owner_schedule")) {
                ownerSchedule = option
                break
            }
        }
        findViewById<LinearLayout>(R.id.layout_owner_schedule_alarm).setOnClickListener(SettingsClickListener(this, 4))
        ownerScheduleText = findViewById<TextView>(R.id.txt_owner_schedule_alarm)
        // The label is a string resource name resolved at runtime.
        if (ownerSchedule != null) ownerScheduleText?.setText(ResourceUtil.getResourceId("string", ownerSchedule?.label))
        participantSchedule = scheduleOptions.find { it.id == SettingUtil.getSettingIndex("alarm_setting_join_schedule") }
        findViewById<LinearLayout>(R.id.layout_participant_schedule_alarm).setOnClickListener(PickerClickListener(this, 2))
        participantScheduleText = findViewById<TextView>(R.id.txt_participant_schedule_alarm)
        if (participantSchedule != null) participantScheduleText?.setText(ResourceUtil.getResourceId("string", participantSchedule?.label))

        // Data settings
        val charRefreshTime = AlarmScheduleRepository.getLastUpdateTime("token")
        // A stored time of zero or less shows the count-error text instead of a date; the app data
        // row below uses the same rule.
        findViewById<TextView>(R.id.txt_character_data_updated).text = if (charRefreshTime > 0) ResourceUtil.ResourceHelper.formatDateString(
            this, "h230_refresh_date", null, StringUtils.formatDateTime(charRefreshTime)
        ) else ResourceUtil.formatString(this, "common_format_count_error", null)
        // The shown timestamp is passed to the listener together with this activity; isDataExpired
        // takes such a timestamp.
        findViewById<LinearLayout>(R.id.layout_refresh_character_data).setOnClickListener(SettingsRefreshClickListener(this, charRefreshTime))
        val appDataRefreshTime = AlarmScheduleRepository.getLastUpdateTime("resource-url")
        findViewById<TextView>(R.id.txt_app_data_updated).text = if (appDataRefreshTime > 0) ResourceUtil.ResourceHelper.formatDateString(
            this, "h230_refresh_date", null, StringUtils.formatDateTime(appDataRefreshTime)
        ) else ResourceUtil.formatString(this, "common_format_count_error", null)
        findViewById<LinearLayout>(R.id.layout_refresh_app_data).setOnClickListener(SettingsClickListener2(this, appDataRefreshTime))
        findViewById<LinearLayout>(R.id.layout_refresh_chat_data).setOnClickListener(SettingsClickListener(this, 3))

        // Sound settings
        findViewById<LinearLayout>(R.id.layout_sound_customize).setOnClickListener(SettingsClickListener3(this, 1))
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        SettingUtil.initSoundSetting("sound_effect_chat_room_receive")
        // API 31 and later get the default vibrator through VibratorManager; earlier versions use
        // the older vibrator service.
        val vibrator = if (Build.VERSION.SDK_INT >= 31) {
            (getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            getSystemService("vibrator") as Vibrator
        }
        vibratorState = SettingUtil.getVibratorSetting(vibrator.hasVibrator())
        vibratorSwitch = findViewById(R.id.switch_vibrator_config)
        // State 2 hides the row and attaches no listener, so in that case the switch is never
        // wired.
        if (vibratorState == 2) {
            findViewById<View>(R.id.setting_vibrator_layout).visibility = View.GONE
        } else {
            vibratorSwitch?.isChecked = (vibratorState == 1)
            vibratorSwitch?.setOnCheckedChangeListener(VibratorCheckListener(this, 2))
        }
        // Both link switches default to on when nothing is stored; setLinkSetting later updates a
        // switch and its stored value together.
        internalLinkSwitch = findViewById(R.id.switch_internal_link)
        internalLinkSwitch?.isChecked = SettingUtil.getBoolean2("internal_link_setting", true)
        internalLinkSwitch?.consumeTouches()
        internalLinkSwitch?.setOnClickListener(SettingsClickListener(this, 5))
        externalLinkSwitch = findViewById(R.id.switch_external_link)
        externalLinkSwitch?.isChecked = SettingUtil.getBoolean2("external_link_setting", true)
        externalLinkSwitch?.consumeTouches()
        externalLinkSwitch?.setOnClickListener(PickerClickListener(this, 3))

        // Notification settings
        notificationText = findViewById<TextView>(R.id.txt_news_notification)
        // Fills the text right after the view lookup, since the method changes nothing visible
        // while notificationText is null.
        updateNotificationStatus()
        findViewById<LinearLayout>(R.id.layout_news_notification).setOnClickListener(SettingsClickListener(this, 1))

        // Other settings
        getViewModel()
        // maxLevelGroup defaults to 0 when unset, which leaves the level list empty.
        val maxLevelGroup = SettingUtil.getInt2(0, "msq_progress")
        val levelStrings = arrayListOf<SettingsViewModel.TagLabel>()
        val levelIndices = mapOf(
            Pair(1, "main_quest_progress_auto"),
            Pair(2, "main_quest_progress_v2"),
            Pair(3, "main_quest_progress_v3"),
            Pair(4, "main_quest_progress_v4"),
            Pair(5, "main_quest_progress_v5"),
            Pair(6, "main_quest_progress_v6"),
            Pair(7, "main_quest_progress_v7")
        )
        // TreeMap orders entries by key, so the spinner lists levels in ascending order. Example:
        // maxLevelGroup 3 keeps keys 1, 2 and 3 and drops 4 to 7.
        for ((key, value) in TreeMap(levelIndices)) {
            if (key <= maxLevelGroup) {
                levelStrings.add(SettingsViewModel.TagLabel(key, value, this))
            }
        }
        val startupArrayAdapter = ArrayAdapter(this, R.layout.spinner_list_item, levelStrings)
        startupArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val startupSpinner = findViewById<Spinner>(R.id.spinner_startup_screen)
        startupSpinner.adapter = startupArrayAdapter
        val currentStartupLevel = SettingUtil.getStartupScreen()
        var selectedIndex = -1
        // Finds the position of the saved startup level; a null or unlisted level keeps -1.
        for ((index, tagLabel) in levelStrings.withIndex()) {
            if (currentStartupLevel != null && tagLabel.level == currentStartupLevel) {
                selectedIndex = index
                break
            }
        }
        startupSpinner.setSelection(selectedIndex)
        startupSpinner.onItemSelectedListener = StartupScreenSelectListener(levelStrings)
        findViewById<LinearLayout>(R.id.selector_startup_screen).setOnClickListener(ClickRouter(startupSpinner, 5))
        // A missing value reads as -1, which shows the off text like every value other than 1.
        val onlineStatus = SettingUtil.getInt2(-1, "visible_online_status")
        onlineStatusText = findViewById<TextView>(R.id.txt_online_status)
        if (onlineStatus == 1) {
            onlineStatusText?.setText(R.string.online_status_set_on)
        } else {
            onlineStatusText?.setText(R.string.online_status_set_off)
        }
        findViewById<LinearLayout>(R.id.selector_online_status).setOnClickListener(SettingsClickListener(this, 2))
        findViewById<LinearLayout>(R.id.layout_delete_app_data).setOnClickListener(SettingsClickListener(this, 0))
        val osNotificationLayout = findViewById<LinearLayout>(R.id.layout_os_notification)
        // The OS notification row is only offered on API 26 and later, where notification channels
        // exist.
        if (Build.VERSION.SDK_INT >= 26) {
            osNotificationLayout.setOnClickListener(SettingsClickListener3(this, 2))
        } else {
            osNotificationLayout.visibility = View.GONE
        }
        val timeFormatSwitch = findViewById<SightSwitch>(R.id.switch_24_hour_format)
        // Defaults to the 24-hour format when nothing is stored.
        timeFormatSwitch.isChecked = SettingUtil.getBoolean2("time_format_24_hour", true)
        timeFormatSwitch.setOnClickListener(ViewClickDispatcher(timeFormatSwitch, 4))
        // Shows the label for the stored base time type when the screen opens.
        setEorzeaTimeType(SettingUtil.getEorzeaBaseTime())
        findViewById<LinearLayout>(R.id.selector_eorzea_time).setOnClickListener(PickerClickListener(this, 0))

        setTitleText(R.string.h201_title)
        registerResultCallback(ListenerDispatcher(this, 15))
        // One ChatSession is shared: it becomes the base class's taskHolder and is also handed to
        // the ChatController.
        val session = ChatSession()
        taskHolder = session
        chatController = ChatController(this, session)
    }

    /**
     * Casts the lazily created view model; the first call creates it.
     */
    fun getViewModel(): SettingsViewModel {
        return viewModelLazy.value as SettingsViewModel
    }

    /**
     * True when now lies outside a window of refreshLimitMinutes on either side of timestamp.
     * Example: with a limit of 30 and a timestamp at 12:00, the result is false at 12:20 and true
     * at 12:31 or at 11:29, so a clock set back also counts.
     */
    fun isDataExpired(timestamp: Long): Boolean {
        val currentCal = Calendar.getInstance().timeInMillis
        return currentCal > timestamp + TimeUnit.MINUTES.toMillis(refreshLimitMinutes.toLong()) || currentCal < timestamp - TimeUnit.MINUTES.toMillis(refreshLimitMinutes.toLong())
    }

    fun setEorzeaTimeType(type: String) {
        val text = findViewById<TextView>(R.id.txt_eorzea_time)
        // Only the exact string st selects the first label; every other type shows the second.
        if (type == "st") {
            text.text = getString(R.string.quanefen_time_st_full)
        } else {
            text.text = getString(R.string.quanefen_time_lt_full)
        }
    }

    fun applySchedulePick() {
        // A null picker leaves scheduleAlarm null, and SparseArray get returns null for an absent
        // key; in both cases nothing is saved, but the dialog still closes.
        val scheduleAlarm = if (schedulePicker?.value != null) alarmOptions[schedulePicker!!.value] else null
        if (scheduleAlarm != null) {
            val description = scheduleAlarm.id
            val stringResName = scheduleAlarm.label
            // The row's id is what gets stored, and its label resource name is resolved again for
            // the text.
            when (alarmType) {
                0 -> {
                    ownerSchedule = scheduleAlarm
                    ownerScheduleText?.setText(ResourceUtil.getResourceId("string", stringResName))
                    SettingUtil.saveInt(description, "alarm_setting_owner_schedule")
                }
                1 -> {
                    participantSchedule = scheduleAlarm
                    participantScheduleText?.setText(ResourceUtil.getResourceId("string", stringResName))
                    SettingUtil.saveInt(description, "alarm_setting_join_schedule")
                }
            }
        }
        // Runs on every path, so the OK button always closes the dialog.
        scheduleDialog?.dismiss()
    }

    fun updateNotificationStatus() {
        // A missing store or an empty group list both show the off text.
        val groups = NewsNotificationStore.load()?.groups
        if (groups != null && groups.isNotEmpty()) {
            notificationText?.text = getText(R.string.h224_setting_notification_on)
        } else {
            notificationText?.text = getText(R.string.h224_setting_notification_off)
        }
    }

    fun showScheduleDialog() {
        // Picks the selection for the current alarmType; any value other than 0 uses the
        // participant selection.
        val scheduleAlarm = if (alarmType == 0) ownerSchedule else participantSchedule
        // The dialog only opens when the current selection is among the options
        for (i in 0 until alarmOptions.size()) {
            val option = alarmOptions.valueAt(i)
            if (scheduleAlarm != null && option.id == scheduleAlarm.id) {
                // Keys equal positions here, so the index of the matching value is also the picker
                // index. Example: a saved row at key 2 sets the picker to 2.
                schedulePicker?.value = alarmOptions.indexOfValue(option)
                scheduleDialog?.show()
                return
            }
        }
    }

    fun setLinkSetting(settingName: String, isChecked: Boolean) {
        // An unknown setting name returns before anything is changed or saved.
        val targetSwitch = when (settingName) {
            "internal_link_setting" -> internalLinkSwitch
            "external_link_setting" -> externalLinkSwitch
            else -> null
        } ?: return
        targetSwitch.isChecked = isChecked
        SettingUtil.saveBoolean(settingName, isChecked)
    }

    /**
     * Same text rule as in onCreate: only status 1 shows the on text.
     */
    override fun onOnlineStatusChanged(status: Int) {
        if (status == 1) {
            onlineStatusText?.setText(R.string.online_status_set_on)
        } else {
            onlineStatusText?.setText(R.string.online_status_set_off)
        }
    }

    fun refreshAppData(settingName: String) {
        // Closes a dialog that is still showing before the field is replaced, so the old one does
        // not stay on screen without a reference.
        if (refreshTask != null && refreshTask?.isShowing == true) {
            refreshTask?.dismiss()
        }
        // settingName serves both as the cache entry for the dialog content and as the argument
        // handed to the main button listener.
        refreshTask = DialogView(this, SightDataCache.findEntryByName(settingName), null).also {
            it.mainClickListener = RecruitingLongClickListener(15, settingName, this)
        }
        refreshTask?.show()
    }
}
