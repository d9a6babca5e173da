package presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.a_2
import app.alarm.ScheduleNotifications
import app.api.requests.ApiClient
import app.api.requests.BaseApiProvider
import app.data.ScheduleGroups
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.message.DatabaseHelper
import app.model.MarketListingModels
import app.model.MarketListingModels.CachedSchedule
import app.schedule.DeferredRefreshTask
import app.schedule.ErrorHandler
import app.schedule.ResetAndNotifyLambda
import app.schedule.ResultHandler
import app.schedule.ShowOnReadyListener
import app.sight.repository.CraftView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.db.dao.app.ScheduleDao
import util001.framework.init.BA
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Presenter of the schedule list: shows the character's schedules stored on the device, fetches
 * them from the server, stores them, and keeps the calendar's marked days and selected day in
 * step. With a requestId the screen lists schedules to pick for a request, without the calendar.
 */
class SchedulePresenter(
    val context: Context,
    val view: CraftView,
    val requestId: String?,
) {
    /** The listed schedules. */
    val schedules: MutableList<CachedSchedule> = ArrayList()

    /** The listed schedules by "year{BA.SA}month" (month zero-based). */
    val schedulesByMonth = HashMap<String, MutableList<CachedSchedule>>()

    /** Scratch calendar for splitting times into year, month and day. */
    val today: Calendar = Calendar.getInstance()

    /** The day selected on the calendar, null until one is selected. */
    var calendar: Calendar? = null

    /** A local load is running; refreshQueued asks for another one after it. */
    var loading = false
    var refreshQueued = false

    /** A server request is running; reloadRequested asks for another one after it. */
    var requesting = false
    var reloadRequested = false

    /** Shows the stored schedules, then fetches them from the server. */
    fun load() {
        startLoading()
        requestSchedules()
    }

    /** Fetches the schedules again, or once more after the running request. */
    fun reload() {
        if (requesting) {
            reloadRequested = true
            return
        }
        requestSchedules()
    }

    fun requestSchedules() = refreshSchedules(null, null)

    /** Fetches limit schedules (all by default) from cursor on (the first by default). */
    fun refreshSchedules(cursor: Long?, limit: Int?) {
        if (requesting) {
            reloadRequested = true
            return
        }
        requesting = true
        reloadRequested = false
        val startTime = DateUtil.getDayStartMillisOf(System.currentTimeMillis())
        val endTime = startTime + TimeUnit.DAYS.toMillis(LIST_DAYS)
        val onSuccess = ResultHandler(this)
        ApiClient.instance.get().requestAsync(
            BaseApiProvider.ApiRequestData<JsonObject>(
                requestApi = { headers ->
                    SightApplication.instance.scheduleService.getScheduleHistory(
                        headers, startTime, endTime, 0L, cursor ?: 0L, limit ?: LIST_LIMIT
                    )
                },
                onSuccess = { json -> onSuccess(Gson().fromJson(json, MarketListingModels::class.java) ?: MarketListingModels()) },
                onFailure = ErrorHandler(this),
                onCompleted = ResetAndNotifyLambda(this),
                disablePresetErrorDialog = true,
            )
        )
    }

    /** Reads the stored schedules off the main thread and shows them. */
    fun startLoading() {
        if (loading) {
            refreshQueued = true
            return
        }
        loading = true
        refreshQueued = false
        val done = DeferredRefreshTask(this)
        Thread {
            val stored = readStoredSchedules()
            Handler(Looper.getMainLooper()).post {
                applyResponse(MarketListingModels(stored), requestId)
                done()
            }
        }.start()
    }

    private fun readStoredSchedules(): List<CachedSchedule> {
        val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db") ?: return emptyList()
        val db = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        val result = ArrayList<CachedSchedule>()
        try {
            val dao = ScheduleDao(db)
            db.query("t_schedule", null, "character IS NOT NULL", null, null, null, "startTime").use { cursor ->
                while (cursor.moveToNext()) result.add(dao.readCachedSchedule(cursor))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return result
    }

    /** Stores the fetched schedules and shows them. */
    fun saveSchedules(listings: MarketListingModels) {
        ScheduleDbOps.insertSchedules(listings.schedules.orEmpty())
        // A chat room's list (requestId) shows that room's schedules only.
        applyResponse(listings, requestId)
    }

    /**
     * Shows the schedules of response; with rid, only those of that chat room. Alarms of
     * schedules that were cancelled, deleted or moved are dropped and the user is told.
     */
    fun applyResponse(response: MarketListingModels, rid: String?) {
        val list = response.schedules.orEmpty().filter { rid == null || it.rid == rid }
        checkAlarms(list)
        schedules.clear()
        schedules.addAll(list.sortedBy { it.startTime })
        view.setCraftBusy(false)
        view.showCraftDetail(ScheduleGroups(context, schedules))
        refreshFromList(schedules)
    }

    private fun checkAlarms(list: List<CachedSchedule>) {
        for (schedule in list) {
            val alarm = ScheduleAlarmDao.getAlarm(schedule.sid) ?: continue
            val title = schedule.title.orEmpty()
            when {
                schedule.canceled -> {
                    dropAlarm(schedule.sid)
                    view.showCraftMessage(schedule.sid, title)
                }
                schedule.deletedAt > 0 -> {
                    dropAlarm(schedule.sid)
                    view.setCraftLabels(schedule.sid, title)
                }
                alarm.fireTime >= 0 && alarm.fireTime > schedule.startTime -> {
                    // The alarm would ring after the schedule has begun: its start moved earlier.
                    dropAlarm(schedule.sid)
                    view.showCraftTitle(schedule.sid, title)
                }
            }
        }
    }

    private fun dropAlarm(sid: String) {
        ScheduleAlarmDao.deleteAlarm(sid)
        ScheduleNotifications.cancelAlarm(context, sid)
    }

    /** Rebuilds the month lists from list and shows the calendar's marks and selected day. */
    fun refreshFromList(list: List<CachedSchedule>) {
        schedulesByMonth.clear()
        for (schedule in list) {
            today.timeInMillis = schedule.startTime
            val key = "${today.get(Calendar.YEAR)}${BA.SA}${today.get(Calendar.MONTH)}"
            schedulesByMonth.getOrPut(key) { ArrayList() }.add(schedule)
        }
        if (requestId != null) return
        updateMarkedDates()
        calendar?.let { selectDate(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DATE]) }
    }

    /** Marks on the calendar every day that has a schedule. */
    fun updateMarkedDates() {
        if (requestId != null) return
        val days = HashSet<CalendarDay>()
        for (schedule in schedules) {
            today.timeInMillis = schedule.startTime
            days.add(CalendarDay.from(today))
        }
        view.showCraftItems(days)
    }

    /** Selects the day (month zero-based) and lists its schedules under the calendar. */
    fun selectDate(year: Int, month: Int, day: Int) {
        val selected = calendar ?: Calendar.getInstance().also { calendar = it }
        selected.set(year, month, day)
        val daySchedules = schedulesByMonth["$year${BA.SA}$month"].orEmpty().filter {
            today.timeInMillis = it.startTime
            today.get(Calendar.DAY_OF_MONTH) == day
        }
        view.showCraftStatus(ScheduleGroups(context, daySchedules))
    }

    fun onScheduleError(e: Exception) {
        view.setCraftBusy(false)
        view.showErrorDialog(e, ShowOnReadyListener(this))
    }

    companion object {
        const val LIST_DAYS = 365L
        const val LIST_LIMIT = 500

        @JvmStatic
        fun saveSchedules(owner: SchedulePresenter, listings: MarketListingModels) = owner.saveSchedules(listings)
    }
}
