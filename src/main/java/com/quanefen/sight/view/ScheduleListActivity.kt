/*
 * Shows the user's schedules in three tab pages plus a calendar mode with an expandable per-day
 * list, and routes row actions to detail, edit and settings screens. onCreate builds the pages,
 * tabs, calendar and action bar buttons, then creates a SchedulePresenter that reports back
 * through the CraftView overrides. showCraftDetail filters each data set per tab, counts badge
 * items and hands the result to updateTabBadge, which fills each fragment and keeps its scroll
 * place; showCraftStatus fills the calendar list. scheduleAlarmMap is rebuilt by reloadAlarms
 * before each use, and alarmDialogs queues confirm dialogs that updateTabBadge shows.
 * requestAccess stores a callback before launching the permission request, and both result
 * handlers read it.
 */
package com.quanefen.sight.view

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import app.listeners.ClickRouter as ActionClickListener
import app.listeners.ActionClickListener4 as AlarmDialogActionListener
import app.listeners.GenericClickListener as AlarmDialogListener
import app.listeners.DialogClickListener
import app.listeners.ErrorCallbackWrapper
import app.listeners.ExactAlarmDialogListener
import app.listeners.ScheduleGroupClickListener
import app.listeners.ScheduleListCallback
import listeners.SuccessCallbackWrapper
import app.listeners.ViewClickDispatcher

import app.adapter.ScheduleListAdapter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.model.MarketListingModels.CachedSchedule
import app.api.requests.ApiClients
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel.RepeatSettings
import app.schedule.ScheduleFetchMapper

import app.ui.ScheduleListFragment

import permission.PermissionCallback
import permission.PermissionChecker

import java.util.Calendar
import java.util.HashSet

import app.api.requests.NotificationBadgeListRequestData
import app.api.requests.NotificationProvider
import app.api.requests.NotificationProvider as NotificationService
import api.ScheduleService

import viewmodel.ScheduleListViewModel

import app.ui2.DialogView as AlarmTaskRunner
import app.ui2.CalendarDotProvider
import app.ui2.FragmentTabAdapter

import app.data.ScheduleGroups

import presenter.BadgeErrorHandler
import presenter.BadgeSuccessHandler
import presenter.RemoveErrorCallback
import presenter.RemoveSuccessCallback
import presenter.SchedulePresenter
import presenter.UpdateErrorCallback
import presenter.UpdateSuccessCallback

import app.error.ScheduleAlarm

import app.sight.repository.CraftView

import app.schedule2.AlarmScheduleRepository as AlarmDataSource
import app.data.AlarmRecord

import app.message.DatabaseHelper

import app.activity.SightDataCache

import callbacks.CalendarCallback

import app.dto.AddressBookCharacter2 as AddressBookCharacter

import app.ui.listeners.OnClickDispatcher

import app.chat.AccountRecord

import tasks.ActivityRunnable

import unnamed.ClickHandler2

import util001.framework.init.BA

/**
 * The activity is both the CraftView given to SchedulePresenter and the listener set on every list
 * fragment and on the calendar adapter, so presenter results and row events all come back through
 * its overrides.
 */
class ScheduleListActivity : TabbedPagerFragment(), CraftView, ScheduleListAdapter.ScheduleListListener {
    companion object {
        /** The default code that the Java listeners read. */
        const val DEFAULT_CODE = 0
    }


    /**
     * showAlarmDialog adds each entry under a key equal to the current size, and each value is a
     * one-pair map from request id to its dialog; updateTabBadge shows the dialog stored at key 0.
     */
    val alarmDialogs: SparseArray<MutableMap<String?, AlarmTaskRunner>> = SparseArray()
    /**
     * Read from the cache in onCreate; updateTabBadge shows a formatted over-limit text instead of
     * any count above it.
     */
    var badgeMax = 0
    var calendarDecorator: CalendarDotProvider? = null
    var calendarLayout: RelativeLayout? = null
    var calendarView: MaterialCalendarView? = null
    var fragments = LinkedHashMap<Int, Fragment>()
    var headerDateText: TextView? = null
    var initialTab = 0
    var listLayout: LinearLayout? = null
    var monthText: TextView? = null
    /**
     * Set at the start of showCraftDetail; a schedule counts as an unread update only if it starts
     * after this, and fragments and the calendar adapter receive it too.
     */
    var nowMillis = 0L
    var presenter: SchedulePresenter? = null
    var pendingRefresh = false
    var requestId: String? = null
    /**
     * Stays false until the first onResume, so the resume right after onCreate's load does not
     * reload a second time.
     */
    var resumed = false
    var scheduleAdapter: ScheduleListAdapter? = null
    /**
     * Maps a schedule sid to its alarm row; reloadAlarms clears and refills this same instance,
     * which the calendar adapter and every fragment also hold.
     */
    val scheduleAlarmMap = LinkedHashMap<String, ScheduleAlarm>()
    /**
     * Alarm rows from the cache, searched by alarm id in reloadAlarms.
     */
    var scheduleAlarms: List<ScheduleAlarm> = ArrayList()
    var scheduleListView: ExpandableListView? = null
    /**
     * Start of the current day, computed once in onCreate; a schedule starting at or before it is
     * never counted in a badge.
     */
    var todayMillis = 0L
    val listViewModel: ScheduleListViewModel by viewModels()

    override fun findSchedule(id: String): AddressBookCharacter? = listViewModel.findCharacter(id)

    /**
     * Only a push whose body key matches posts an ActivityRunnable to the UI thread; any other
     * push reloads the presenter, and does nothing while the presenter is null.
     */
    fun showPushMessage(params: Map<String, String>) {
        when (params["body_loc_key"] == "pu023_message_body") {
            true -> runOnUiThread(ActivityRunnable(3, params, this))
            else -> presenter?.reload() ?: return
        }
    }

    override fun getViewModel(): ScheduleListViewModel = listViewModel

    var permissionCallback: PermissionCallback? = null
    var permissionDialogKey = ""

    /** A denial shows the dialog named by the request's key; its main button opens the app's settings. */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val callback = permissionCallback ?: return@registerForActivityResult
        // An empty result map passes all, so it is treated as granted like a full grant.
        if (result.values.all { it }) {
            callback.onGranted()
            return@registerForActivityResult
        }
        AlarmTaskRunner(this, SightDataCache.instance.findEntryByName(permissionDialogKey), null).apply {
            mainClickListener = View.OnClickListener {
                settingsLauncher.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                )
            }
            // The sub button hands the denial to the stored callback; the main button leaves it
            // waiting for the return from settings.
            subClickListener = View.OnClickListener { callback.onDenied() }
        }.show()
    }

    /**
     * Both launchers are registered as property initializers, during construction, before the
     * activity starts; the result code is ignored and the callback decides by checking again.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        permissionCallback?.onSettingsReturned()
    }

    /** Asks for the permissions PermissionChecker checks; the callback hears the outcome. */
    fun requestAccess(dialogKey: String, callback: PermissionCallback) {
        // The callback and key must be set before launching because the result lambdas read them;
        // a second request before the first returns replaces both.
        permissionCallback = callback
        permissionDialogKey = dialogKey
        permissionLauncher.launch(PermissionChecker.permissions)
    }

    override fun observeAlarms(
        schedules: List<String>,
        onSuccess: (List<AddressBookCharacter?>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The Kotlin lambdas are wrapped into the callback types the view model takes.
        listViewModel.updateAlarms(schedules, SuccessCallbackWrapper(onSuccess), ErrorCallbackWrapper(onError))
    }

    /**
     * The blocked flag picks the dialog; either way, completing it reloads the list through
     * presenter.load().
     */
    override fun onScheduleUpdated(character: AddressBookCharacter) {
        if (!character.blocked) {
            openAddDialog(character) {
                presenter?.load()
            }
        } else {
            openBlockDialog(character) {
                presenter?.load()
            }
        }
    }

    /**
     * Busy state is set before the request; the id is sent both alone and as a one-item list, and
     * both callbacks receive the presenter.
     */
    override fun onScheduleRemoved(scheduleId: String) {
        presenter?.let { schedulePresenter ->
            schedulePresenter.view.setCraftBusy(true)
            ScheduleService.removeSchedules(
                ScheduleService.getInstance(),
                scheduleId,
                listOf(scheduleId),
                RemoveSuccessCallback(schedulePresenter, scheduleId),
                RemoveErrorCallback(schedulePresenter)
            )
        }
    }

    /**
     * Same flow as removal: busy first, then the update request with callbacks that receive the
     * presenter and the id.
     */
    override fun onScheduleJoined(scheduleId: String) {
        presenter?.let { schedulePresenter ->
            schedulePresenter.view.setCraftBusy(true)
            ScheduleService.updateSchedule(
                ScheduleService.getInstance(),
                scheduleId,
                UpdateSuccessCallback(schedulePresenter, scheduleId),
                UpdateErrorCallback(schedulePresenter, scheduleId)
            )
        }
    }

    /**
     * Without the permission, it asks for it and, on a grant or a return from settings, calls
     * itself again so the check runs once more; a denial does nothing. With it, a non-repeating
     * schedule opens the edit settings directly and a repeating one first shows a confirm dialog
     * whose main button is dispatched with code 13.
     */
    override fun onJoinRequested(schedule: CachedSchedule) {
        if (PermissionChecker.isGranted(this)) {
            val repetition: Boolean = schedule.repetition
            when (repetition) {
                false -> openEditSettings(schedule)
                else -> {
                    AlarmTaskRunner(
                        this,
                        SightDataCache.instance.findEntryByName("Schedule_Repeat_Edit_Single_Confirm"),
                        null
                    ).apply {
                        this.mainClickListener = OnClickDispatcher(
                            13, this@ScheduleListActivity, schedule
                        )
                    }.show()
                }
            }
        } else {
            requestAccess(BA.accessRequest, object : PermissionCallback {
                override fun onGranted() {
                    onJoinRequested(schedule)
                }

                override fun onDenied() {}

                override fun onSettingsReturned() {
                    onJoinRequested(schedule)
                }
            })
        }
    }

    /**
     * The value is passed to the detail screen under the SID extra.
     */
    override fun onOwnerChanged(value: String) {
        startActivity(Intent(this, ScheduleDetailActivity::class.java).apply {
            putExtra("SID", value)
        })
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    /**
     * The report editor receives both the sid and the whole list row.
     */
    override fun onScheduleClicked(schedule: CachedSchedule) {
        startActivity(Intent(this, ReportEditActivity::class.java).apply {
            val str = schedule.sid
            putExtra("ID", str)
            putExtra("LIST_SCHEDULE", schedule)
        })
        overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }

    /** The action bar button shown in list mode (it switches to the calendar). */
    val listButton: View? get() = findViewById(R.id.btn_grid_view)

    /** The action bar button shown in calendar mode (it switches back to the list). */
    val calendarButton: View? get() = findViewById(R.id.btn_list_view)

    fun openEditSettings(schedule: CachedSchedule) {
        // The list's row holds neither the members nor the dates: the schedule is fetched and stored
        // first, and the settings edit it as the detail hands it on (a repeating one's date alone).
        ApiClients.getInstance().fetchSchedule(schedule.sid, null, { listing ->
            ScheduleFetchMapper(listing)
            // If the mapped schedule is not found in the database afterwards, no screen opens.
            val stored = ScheduleDbOps.getSchedule(schedule.sid) ?: return@fetchSchedule
            startActivity(Intent(this, ScheduleSettingsActivity::class.java).apply {
                val settings = AccountRecord().apply {
                    edit = true
                    scheduleId = schedule.sid
                    repetition = schedule.repetition
                    this.schedule = stored
                    // For a repeating schedule, only the entry whose id equals the clicked sid is
                    // kept; for example, three repeats with one matching leave one. A
                    // non-repeating schedule keeps every entry.
                    repeatSchedules = stored.repeat.schedules.filter { !schedule.repetition || it.id == schedule.sid }.toMutableList()
                    // The count is rebuilt from the filtered list's size, and the interval,
                    // weekdays, month day and end date are copied unchanged.
                    repeatSettings = stored.repeat.settings.let { RepeatSettings(repeatSchedules.size, it.interval, it.weekdays, it.monthDay, it.endDate) }
                }
                putExtra("INTENT_DATA", settings)
            })
            overrideOpenPendingTransition(R.anim.slide_from_right)
        }, null, null, false)
    }

    fun openSettings(character: AccountRecord) {
        startActivity(Intent(this, ScheduleSettingsActivity::class.java).apply {
            putExtra("INTENT_DATA", character)
        })
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup is skipped when the activity is already finishing after super.onCreate.
        if (isFinishing) {
            return
        }
        scheduleAlarms = SightDataCache.instance.getRows()
        val calendar = Calendar.getInstance()
        todayMillis = DateUtil.getDayStartMillis(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // A RID extra opens the screen for one request: the calendar and the view switcher are not
        // set up, and tab 0 also lists non-hidden schedules.
        requestId = intent.getStringExtra("RID")
        initialTab = intent.getIntExtra("TAB_IDX", 0)
        badgeMax = SightDataCache.instance.getIndex("SCHEDULE_UPDATE_BADGE_MAX")
        setContentView(R.layout.activity_schedule_list)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val tabAdapter = FragmentTabAdapter(this)
        // With three pages, a limit of 2 keeps every page's fragment alive, so showCraftDetail
        // updates reach all of them.
        viewPager.offscreenPageLimit = 2
        val scheduleListCallback = ScheduleListCallback(this)
        fragments = LinkedHashMap()
        // Keys 0 to 2 match the tab order below and the tabIndex cases in showCraftDetail.
        val range = 0..2
        for (number in range) {
            fragments[number] = ScheduleListFragment().apply {
                this.listener = this@ScheduleListActivity
                this.slideInListener = scheduleListCallback
            }
        }
        for ((key, value) in fragments) {
            tabAdapter.addFragment(value, key.toString())
        }
        viewPager.adapter = tabAdapter
        setupTabs(
            viewPager,
            listOf(
                TabbedPagerFragment.TabConfig(null, null, R.string.s001_schedule_tab_all),
                TabbedPagerFragment.TabConfig(null, null, R.string.s001_schedule_tab_request),
                TabbedPagerFragment.TabConfig(null, null, R.string.s001_schedule_tab_owner)
            )
        )
        viewPager.setCurrentItem(initialTab, false)
        // The calendar views and adapter are only wired without a RID, so those fields stay null
        // in request mode.
        if (requestId == null) {
            headerDateText = findViewById<FrameLayout>(
                R.id.header_calendar_date
            ).findViewById(R.id.txt_header)
            monthText = findViewById<TextView>(R.id.txt_calendar_month)
            calendarView = findViewById<MaterialCalendarView>(R.id.view_calendar)?.apply {
                setTopbarVisible(false)
            }
            val calendarDotProviderNew = CalendarDotProvider(this)
            calendarDecorator = calendarDotProviderNew
            calendarView?.addDecorator(calendarDotProviderNew)
            calendarView?.setOnDateChangedListener(com.google.firebase.firestore.b_2(this, 17))
            calendarView?.setOnMonthChangedListener(CalendarCallback(this, 17))
            findViewById<QUANEFENAppIcon>(R.id.btn_today).setOnClickListener(
                ViewClickDispatcher(this, 2)
            )
            scheduleListView = findViewById<ExpandableListView>(
                R.id.expandable_calendar_schedule_list
            )
            val adapter = ScheduleListAdapter(this, this, false)
            scheduleAdapter = adapter
            scheduleListView?.setAdapter(adapter)
        }
        setTitleText(R.string.s001_title)
        listLayout = findViewById(R.id.layout_list)
        calendarLayout = findViewById(R.id.layout_calendar)
        val customLayout = layoutInflater.inflate(R.layout.action_schedule_list, null)
        val linearLayout = customLayout as? LinearLayout
        linearLayout?.let { customActionView ->
            val vs = customActionView.findViewById<ViewSwitcher>(R.id.view_switcher)
            customActionView.findViewById<QUANEFENAppIcon>(R.id.btn_create)!!.setOnClickListener(
                ActionClickListener(this, 1)
            )
            // The list and calendar switch is hidden in request mode, and its buttons are only
            // wired when it is shown.
            vs?.visibility = if (requestId == null) View.VISIBLE else View.GONE
            setCustomActionView(customActionView)
            if (requestId == null) {
                customActionView.findViewById<QUANEFENAppIcon>(R.id.btn_grid_view)!!.setOnClickListener(
                    ClickHandler2(18, this, vs)
                )
                customActionView.findViewById<QUANEFENAppIcon>(R.id.btn_list_view)!!.setOnClickListener(
                    OnClickDispatcher(12, this, vs))
            }
        }
        // The presenter is created after every view is found, so the results of its first load can
        // reach them.
        presenter = SchedulePresenter(this, this, requestId).apply { load() }
        findViewById<NetworkStatusAlert>(R.id.alert_network_status).listener = object : NetworkStatusAlert.Listener2 {
            override fun onRetry() {}
            override fun onDismiss() {}
        }
        // On Android 12 and later, the dialog appears only when exact alarms cannot be scheduled
        // and the stored flag has not blocked it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = SightApplication.instance
                .applicationContext
                .getSystemService(ALARM_SERVICE) as? AlarmManager
            val exactAlarmBlocked = SettingUtil.getBoolean("request_exact_alarm_blocked", false)
            if (alarmManager != null && AlarmUtil.canScheduleExactAlarms(alarmManager)) {
                return
            }
            if (!exactAlarmBlocked) {
                showExactAlarmDialog()
            }
        }
    }

    /**
     * The result extra names this screen for whoever started it.
     */
    override fun finish() {
        // The extra tells the caller which screen finished.
        setResult(RESULT_OK, Intent().apply {
            putExtra(BA.resultKey, "ScheduleListActivity")
        })
        super.finish()
    }

    /**
     * Returns an empty string when the context is not a SightApplication or the session id is
     * null.
     */
    fun getCurrentUserId(): String = (applicationContext as? SightApplication)?.getSessionId() ?: ""

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The first resume only sets the flag; every later one reloads the list.
        when (resumed) {
            true -> presenter?.reload()
            false -> resumed = true
        }
        // Badge counts are requested on every resume while a presenter exists.
        presenter?.let {
            val notificationProvider = NotificationService.getInstance()
            notificationProvider.requestAsync(
                app.api.requests.BaseApiProvider.ApiRequestData(
                    NotificationBadgeListRequestData("schedule")::invoke,
                    BadgeSuccessHandler,
                    BadgeErrorHandler,
                    null,
                    true,
                    false,
                    null
                )
            )
        }
    }


    /**
     * The flag is cleared after each removal, so a second call does not try to remove the same
     * header again.
     */
    override fun hideCraft() {
        for (fragment in fragments.values) {
            val listFragment = fragment as? ScheduleListFragment ?: continue
            if (listFragment.headerShown) {
                listFragment.listView?.removeHeaderView(listFragment.headerView)
            }
            listFragment.headerShown = false
        }
    }

    override fun setCraftCount(value: Int) {
        findViewById<NetworkStatusAlert>(R.id.alert_network_status).setNetworkStatus(value)
    }

    /**
     * Each list fragment's spinner and loading flag follow the same value.
     */
    override fun setCraftBusy(value: Boolean) {
        for (fragment in fragments.values) {
            val listFragment = fragment as? ScheduleListFragment ?: continue
            val viewProgressBar = listFragment.loadingIcon
            if (value) {
                viewProgressBar?.visibility = View.VISIBLE
            } else {
                viewProgressBar?.visibility = View.GONE
            }
            listFragment.loading = value
        }
    }

    /**
     * These three presenter callbacks differ only in the template key of the confirm dialog they
     * queue.
     */
    override fun showCraftTitle(requestId: String?, message: String) {
        showAlarmDialog(requestId, message, "Schedule_Alarm_Update_Confirm_Changed")
    }

    override fun setCraftLabels(requestId: String?, message: String) {
        showAlarmDialog(requestId, message, "Schedule_Alarm_Delete_Confirm_Changed")
    }

    override fun showCraftMessage(requestId: String?, message: String) {
        showAlarmDialog(requestId, message, "Schedule_Alarm_Delete_Confirm_Canceled")
    }

    /**
     * Builds the dialog but does not show it; the main listener receives the dialog's queue index.
     * It is queued only if no queued entry has the same request id, and null matches null. With
     * key 0 holding "A", a call for "A" adds nothing, while a call for "B" is stored at key 1.
     */
    fun showAlarmDialog(requestId: String?, message: String, messageKey: String) {
        val alarmCount = alarmDialogs.size()
        val confirmTemplate = SightDataCache.instance.findEntryByName(messageKey)
        val messageParams = mutableMapOf<String, List<String>>()
        messageParams["MessageMain"] = listOf(message)
        val runner = AlarmTaskRunner(this, confirmTemplate, messageParams)
        runner.mainClickListener = AlarmDialogListener(runner, this, alarmCount)
        runner.subClickListener = AlarmDialogActionListener(2, runner, this, requestId)
        var hasExisting = false
        for (index in 0 until alarmCount) {
            // Each entry holds a single pair, so the first key is its request id.
            val key = alarmDialogs.get(index).entries.iterator().next().key
            if (key == requestId) {
                hasExisting = true
                break
            }
        }
        when (hasExisting) {
            false -> alarmDialogs.put(alarmCount, mutableMapOf(requestId to runner))
            true -> Unit
        }
    }

    /**
     * Fills the calendar's day list: the empty text shows when there are no groups, and the alarm
     * map is rebuilt before the adapter reads it.
     */
    override fun showCraftStatus(data: ScheduleGroups) {
        val calendarLayout = calendarLayout
        val textScheduleEmpty = calendarLayout?.findViewById<TextView>(R.id.txt_empty_schedule)
        val groups = data.groups
        textScheduleEmpty?.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
        reloadAlarms(data)
        scheduleAdapter?.setGroups(groups, scheduleAlarmMap, nowMillis)
        val adapter = scheduleAdapter
        val count = adapter?.groupCount ?: 0
        // Every group is expanded after the data is set.
        val range = 0 until count
        for (index in range) {
            scheduleListView?.expandGroup(index)
        }
        scheduleListView?.setOnGroupClickListener(ScheduleGroupClickListener())
    }

    /**
     * Rebuilds scheduleAlarmMap by pairing each schedule with the stored alarm records whose
     * session id equals its sid, then takes the cached alarm row with that record's alarm id. A
     * later match for the same sid replaces an earlier one.
     */
    fun reloadAlarms(data: ScheduleGroups) {
        val localMap = scheduleAlarmMap
        localMap.clear()
        val context = SightApplication.instance.applicationContext
        val helper = AlarmDataSource()
        val databaseHelper = DatabaseHelper.getInstance(context, "app.db")
        val alarms = if (databaseHelper == null) {
            null
        } else {
            val database = android.support.v4.media.session.a_2.p(
                databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL"
            )
            // The transaction is marked successful only if loading returns, and the finally block
            // ends it either way.
            try {
                (helper.loadAlarms(database) as List<AlarmRecord>).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        for (schedule in data.schedules) {
            for (alarm in alarms!!) {
                if (schedule.sid == alarm.sessionId) {
                    val scheduleAlarm = scheduleAlarms.firstOrNull { s: ScheduleAlarm ->
                        s.id == alarm.alarmId
                    }!!
                    localMap[schedule.sid] = scheduleAlarm
                }
            }
        }
    }

    /**
     * Replaces the decorator's dot days and forces the calendar to redraw them.
     */
    override fun showCraftItems(ids: HashSet<CalendarDay>) {
        val decorator = calendarDecorator!!
        decorator.dots = ids
        val calendar = calendarView!!
        calendar.invalidateDecorators()
    }

    /**
     * Builds a filtered copy of the groups for each tab and drops any group left empty. Tab 0
     * keeps children with a response status, or in request mode any child that is not hidden. Tab
     * 1 keeps open, visible, undeleted schedules not owned by the user, with status 0 or 3. Tab 2
     * keeps the user's own schedules.
     */
    override fun showCraftDetail(data: ScheduleGroups) {
        nowMillis = Calendar.getInstance().timeInMillis
        for ((tabIndex, fragment) in fragments) {
            val filteredGroups = data.groups.mapNotNull { group ->
                val filteredChildren = when (tabIndex) {
                    0 -> {
                        group.schedules.filter { child ->
                            when {
                                child.response.status != null -> true
                                requestId != null -> !child.hidden
                                else -> false
                            }
                        }.takeIf { filtered -> filtered.isNotEmpty() }
                    }
                    1 -> {
                        group.schedules.filter { child ->
                            when {
                                child.closed -> false
                                child.hidden -> false
                                child.scheduleDeletedAt > 0L -> false
                                child.ownerId == getCurrentUserId() -> false
                                else -> child.response.status == 0 || child.response.status == 3
                            }
                        }.takeIf { filtered2 -> filtered2.isNotEmpty() }
                    }
                    2 -> {
                        group.schedules.filter { child ->
                            when {
                                child.ownerId == getCurrentUserId() -> true
                                else -> false
                            }
                        }.takeIf { filtered3 -> filtered3.isNotEmpty() }
                    }
                    else -> null
                } ?: return@mapNotNull null
                ScheduleGroups.DateGroup(group.dateLabel, filteredChildren)
            }
            // Counts items for the tab's badge. Schedules starting today or earlier, with no
            // status, or with a join total of at most 1 are never counted.
            val count = filteredGroups.sumOf { group ->
                group.schedules.count { child ->
                    when {
                        child.startTime <= todayMillis -> false
                        child.response.status == null -> false
                        child.joinStatus.totalCount() <= 1 -> false
                        // For tabs 0 and 2, a schedule counts if it starts after nowMillis and was
                        // updated after it was last viewed; for example, lastViewed 100 and
                        // updatedAt 200 counts, and a null lastViewed does not. Tab 1 uses its
                        // list filter instead.
                        tabIndex != 1 -> child.startTime > nowMillis && child.lastViewed.let { it != null && child.updatedAt > it }
                        child.closed -> false
                        child.hidden -> false
                        child.scheduleDeletedAt > 0L -> false
                        child.ownerId == getCurrentUserId() -> false
                        else -> child.response.status == 0 || child.response.status == 3
                    }
                }
            }
            updateTabBadge(tabIndex, count, filteredGroups, data)
        }
    }

    /**
     * Sets the tab's badge text, visibility and tint, then hands the filtered groups to that tab's
     * fragment while keeping its scroll place.
     */
    private fun updateTabBadge(tabIndex: Int, count: Int, filteredData: List<ScheduleGroups.DateGroup>, data: ScheduleGroups) {
        val badgeText = tabLayout?.getTabAt(tabIndex)
            ?.customView
            ?.findViewById<TextView>(R.id.txt_count)
        badgeText?.let {
            it.text = when {
                // Any count above badgeMax shows the formatted over-limit text with badgeMax as
                // its argument.
                count > badgeMax -> ResourceHelper.formatString(this, "format_badge_over_num", listOf(badgeMax.toString()))
                else -> count.toString()
            }
            it.visibility = when (count) {
                0 -> View.GONE
                else -> View.VISIBLE
            }
            val tintColor = when (tabIndex) {
                // Tab 1's badge is tinted transparent; the other tabs use the badge attribute's
                // color.
                1 -> android.R.color.transparent
                else -> ResourceHelper.getAttrId(this, BA.badgeColor)
            }
            val background = it.background
            if (background != null) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same resource.
                var colorDrawable = background.mutate()
                if (background is LayerDrawable) {
                    // Tint only the badge layer when the background is layered
                    val itemDrawable = (colorDrawable as? LayerDrawable)
                        ?.findDrawableByLayerId(R.id.item_tint)
                    if (itemDrawable != null) {
                        colorDrawable = itemDrawable
                    }
                }
                val resolvedColor = ContextCompat.getColor(this, tintColor)
                DrawableCompat.setTint(colorDrawable, resolvedColor)
                it.invalidate()
            }
        }
        // Runs for every tab, so the alarm map is rebuilt before each fragment receives it.
        reloadAlarms(data)
        val schedulesList = fragments[tabIndex] as? ScheduleListFragment
        if (schedulesList != null) {
            val currFragment = scheduleAlarmMap
            val now = nowMillis
            // The fixed scroll position is cleared, then recomputed from the first visible row
            // when the fragment already has items.
            schedulesList.scrollToFixedPos = null
            if (schedulesList.items.isNotEmpty()) {
                val firstVisible = schedulesList.listView?.firstVisiblePosition
                val packedPosition = schedulesList.listView?.getExpandableListPosition(firstVisible ?: 0) ?: 0L
                val group = ExpandableListView.getPackedPositionGroup(packedPosition)
                val child = ExpandableListView.getPackedPositionChild(packedPosition)
                val type = ExpandableListView.getPackedPositionType(packedPosition)

                // For a group row, it starts at the header count and adds size plus one for each
                // group before the matching date, counting as if every group were expanded. With 1
                // header and groups of 2 and 3 children, the third group lands at 1+3+4=8.
                if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    try {
                        val selectedGroup = schedulesList.adapter?.getGroup(group) as? ScheduleGroups.DateGroup
                        schedulesList.scrollToFixedPos = schedulesList.listView?.headerViewsCount
                        for (dateGroup in filteredData) {
                            if (dateGroup.dateLabel == selectedGroup?.dateLabel) {
                                break
                            }
                            // If no date matches, the position ends up past every group.
                            schedulesList.scrollToFixedPos = schedulesList.scrollToFixedPos?.plus(dateGroup.schedules.size + 1)
                        }
                    } catch (e: Exception) {
                        // the scroll position keeps what was computed so far
                    }
                } else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    // For a child row, it adds one per group header and one per child before the
                    // matching sid. With 1 header and groups of 2 and 3, the second child of the
                    // second group lands at 1+1+2+1+1=6.
                    try {
                        val selectedSchedule = schedulesList.adapter?.getChild(group, child) as? CachedSchedule
                        schedulesList.scrollToFixedPos = schedulesList.listView?.headerViewsCount
                        outer@ for (dateGroup in filteredData) {
                            schedulesList.scrollToFixedPos = schedulesList.scrollToFixedPos?.plus(1)
                            for (schedule in dateGroup.schedules) {
                                if (schedule.sid == selectedSchedule?.sid) {
                                    break@outer
                                }
                                schedulesList.scrollToFixedPos = schedulesList.scrollToFixedPos?.plus(1)
                            }
                        }
                    } catch (e: Exception) {
                        // the scroll position keeps what was computed so far
                    }
                }
            }
            // New data is assigned only after the position is found, because the search reads the
            // old rows through the fragment's current adapter.
            schedulesList.items = filteredData
            schedulesList.sectionMap = currFragment
            schedulesList.lastUpdateTime = now
            // The ready flag is set before updateContent so the fragment draws the new items.
            schedulesList.dataReady = true
            schedulesList.updateContent()
        }
        // Shows the dialog queued at key 0, once for every tab updated.
        if (alarmDialogs.size() != 0) {
            alarmDialogs.get(0).entries.iterator().next().value.show()
        }
    }

    /**
     * Shows a dialog with a fixed message and a "do not show again" check box. The settings button
     * goes to ExactAlarmDialogListener with code 1, and the cancel listener receives the check
     * box; the stored blocked flag read in onCreate decides whether the dialog appears.
     */
    private fun showExactAlarmDialog() {
        val inflated = layoutInflater.inflate(R.layout.dialog_setting_permission, null)
        val checkBox = inflated.findViewById<CheckBox>(R.id.checkbox_do_not_show_again)
        val dialogBuilder = AlertDialog.Builder(
            this, R.style.App_MaterialDialog
        ).setMessage("アラームを利用するためには、端末の設定画面で「アラームとリマインダーの設定を許可する」をONに設定してください")
            .setView(inflated)
            .setPositiveButton(R.string.common_button_setting, ExactAlarmDialogListener(this, 1)).setNeutralButton(
                R.string.common_button_cancel,
                DialogClickListener(checkBox, 0)
            )
        val create = dialogBuilder.create()
        create.show()
    }
}
