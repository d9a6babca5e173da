/*
 * Drives a schedule detail screen. It reads schedules and alarms from local stores, sends delete,
 * fetch, share and save requests through the current API provider, and reports the results to the
 * FormView. When a fetched schedule's start time no longer matches a local alarm, the alarm is
 * moved or dropped. The syncing flag is set when a delete or load starts and cleared in that
 * request's completion callback. While it is set, showSchedule, deleteSchedule and loadSchedule
 * return at once, so loadSchedule clears it before calling showSchedule. shareSchedule and
 * saveSchedule neither check nor set the flag.
 */
package app.schedule

import android.content.Context
import app.activity.SightDataCache
import app.alarm.ScheduleNotifications
import app.data.AlarmRecord
import app.api.requests.ApiClients
import app.api.requests.BaseApiProvider
import app.api.requests.ScheduleSaveRequest
import app.character.CharacterRepository
import app.db.tasks.NotificationBadgeStore
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.message.DatabaseHelper
import app.model.ListingModel
import app.sight.repository.FormView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ScheduleDao
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SchedulePresenter(
    val context: Context,
    private val scheduleDetailView: FormView,
) {
    private val helper: CharacterRepository = CharacterRepository()
    /**
     * True from the start of a delete or load request until its completion callback runs.
     */
    private var syncing = false

    /** The schedule screen this presenter drives. */
    val view: FormView get() = scheduleDetailView
    /**
     * Returns the same FormView as view.
     */
    val detailView: FormView get() = scheduleDetailView

    /** Shows the room the schedule [sid] is shared into, if it has one. */
    fun loadShareRoom(sid: String) {
        val rid = ScheduleDbOps.getSchedule(sid)?.rid
        if (!rid.isNullOrEmpty()) {
            scheduleDetailView.showFormOptions(helper.loadByRid(rid))
        }
    }

    /**
     * Reads the stored alarm record for sid through ScheduleAlarmDao, not the schedule itself.
     */
    fun getSchedule(sid: String): AlarmRecord? =
        ScheduleAlarmDao.getAlarm(sid)

    /**
     * Renders the locally stored copy of sid. A missing schedule calls submitForm and stops.
     * Otherwise a deleted or live form is shown, then the character ids, then the shared room if
     * there is one.
     */
    fun showSchedule(sid: String) {
        if (syncing) return

        val schedule = ScheduleDbOps.getSchedule(sid)
        if (schedule == null) {
            scheduleDetailView.submitForm()
            return
        }

        // A null scheduleDeletedAt counts as 0, so the schedule is shown as live.
        if ((schedule.scheduleDeletedAt ?: 0L) > 0) {
            scheduleDetailView.showFormHint(schedule)
        } else {
            scheduleDetailView.showFormItem(schedule)
        }

        if (schedule.characters.isNotEmpty()) {
            scheduleDetailView.setFormFields(schedule.characters.map { it.characterId })
        }

        val rid = schedule.rid
        if (!rid.isNullOrEmpty()) {
            scheduleDetailView.showFormOptions(helper.loadByRid(rid))
        }
    }

    /** The owner deletes schedule [sid]: its alarm goes, and the screen closes reporting the change. */
    fun deleteSchedule(sid: String) {
        if (syncing) return
        // Set before the request goes out, so a second tap is ignored until the completion
        // callback clears it.
        syncing = true
        scheduleDetailView.showLoading(false)
        ApiClients.provider.current().requestDelete(sid, null, { result: ListingModel? ->
            result?.let { ScheduleDbOps.saveSchedule(it) }
            // Drops both the stored alarm record and any pending system notification for sid.
            ScheduleAlarmDao.deleteAlarm(sid)
            ScheduleNotifications.cancelAlarm(context, sid)
            scheduleDetailView.setFormEnabled(true)
        }, null, {
            syncing = false
            scheduleDetailView.hideLoading()
        }, false)
    }

    /**
     * Fetches schedule [sid] from the server, moves or drops its alarm when the schedule moved or
     * was cancelled, stores it and shows it.
     */
    fun loadSchedule(sid: String) {
        if (syncing) return
        // Set before the request so repeat loads return early at the line above. It is cleared only
        // in the completion callback.
        syncing = true
        scheduleDetailView.showLoading(false)

        ApiClients.provider.current().fetchSchedule(sid, null, { result: ListingModel? ->
            if (result == null) return@fetchSchedule
            val schedule = result.schedule ?: return@fetchSchedule

            val alarm = ScheduleAlarmDao.getAlarm(schedule.sid)
            // Only alarms with a non-negative fireTime are compared; others are left as stored.
            if (alarm != null && alarm.fireTime >= 0) {
                val ownSchedule = schedule.ownerId == SightApplication.instance.sessionId
                if (schedule.canceled != true) {
                    // A negative offset means fireTime is compared with the start time as is.
                    val offsetMinutes = SightDataCache.findRow(alarm.alarmId).minutes
                    // fireTime is the reminder time; add the reminder offset back to compare it with the start time
                    val expectedFireTime = if (offsetMinutes >= 0)
                        alarm.fireTime + TimeUnit.MINUTES.toMillis(offsetMinutes.toLong())
                    else
                        alarm.fireTime

                    // Example with a 15-minute offset: a fireTime of 9:45 gives an expected time
                    // of 10:00. A server start of 10:30 differs, so the alarm is handled below.
                    if (schedule.startTime != expectedFireTime) {
                        // The owner's alarm is always moved to the new start time minus the
                        // offset. In the example that is 10:15.
                        if (ownSchedule) {
                            val newDisplayTime = schedule.startTime ?: 0L
                            // With a negative offset, fireTime is set to that negative value, so
                            // the check above skips this alarm on later loads.
                            val newFireTime = if (offsetMinutes >= 0)
                                newDisplayTime - TimeUnit.MINUTES.toMillis(offsetMinutes.toLong())
                            else
                                offsetMinutes.toLong()
                            alarm.fireTime = newFireTime
                            ScheduleAlarmDao.saveAlarm(alarm)
                        } else {
                            val startTime: Long = schedule.startTime
                            val now = Calendar.getInstance().timeInMillis
                            // The change counts as upcoming if either the new start or the old
                            // expected reminder is not yet past.
                            val isScheduledFuture = startTime >= now ||
                                expectedFireTime >= Calendar.getInstance().timeInMillis
                            val assignee = schedule.characters.firstOrNull { it.characterId == SightApplication.instance.sessionId }
                            // Only the current user's character with status 1 keeps a moved alarm.
                            // Anyone else, or a user not listed, loses it.
                            if (assignee != null && assignee.status == 1) {
                                val newDisplayTime = schedule.startTime ?: 0L
                                val newFireTime = if (offsetMinutes >= 0)
                                    newDisplayTime - TimeUnit.MINUTES.toMillis(offsetMinutes.toLong())
                                else
                                    offsetMinutes.toLong()
                                alarm.fireTime = newFireTime
                                ScheduleAlarmDao.saveAlarm(alarm)
                                if (isScheduledFuture) {
                                    scheduleDetailView.showFormDetail(schedule)
                                }
                            } else {
                                ScheduleAlarmDao.deleteAlarm(schedule.sid)
                                if (isScheduledFuture) {
                                    scheduleDetailView.showFormError(schedule)
                                }
                            }
                        }
                        val scheduleSid = schedule.sid
                        if (scheduleSid != null) {
                            // The pending notification is cancelled in every moved case, including
                            // when the alarm record was just rewritten.
                            ScheduleNotifications.cancelAlarm(context, scheduleSid)
                        }
                    }
                } else {
                    // For a cancelled schedule the alarm is dropped, and only non-owners are shown
                    // the change.
                    ScheduleAlarmDao.deleteAlarm(schedule.sid)
                    if (!ownSchedule) scheduleDetailView.showFormValue(schedule)
                }
            }
            // Stored only after the alarm handling, and only when the result has a schedule.
            ScheduleDbOps.saveSchedule(result)
        }, null, {
            // Cleared before showSchedule, which would otherwise return early.
            syncing = false
            // Redraws from the local store, so after a failed fetch the previously stored copy is
            // shown.
            showSchedule(sid)
            scheduleDetailView.hideLoading()
        }, true)
    }

    /**
     * Sends sid and list to the server. On success, each returned child that has a local alarm
     * loses it and its notification, and the repeated children are updated locally.
     */
    fun shareSchedule(sid: String?, targetSid: String, list: List<String>?) {
        scheduleDetailView.showLoading(true)
        val shareUrl = ApiClients.provider.current()
        shareUrl.shareSchedule(sid, list, onSuccess = { result: ListingModel.CancelRequest? ->
            if (result == null || result.parentId == null) return@shareSchedule
            val children = result.children ?: return@shareSchedule
            for (ent in children) {
                // Children without a stored alarm are skipped, so no notification is cancelled for
                // them.
                if (ScheduleAlarmDao.getAlarm(ent.sid) != null) {
                    ScheduleAlarmDao.deleteAlarm(ent.sid)
                    ScheduleNotifications.cancelAlarm(context, ent.sid)
                }
            }
            ScheduleDbOps.cancelRepeatedChildren(result)
            scheduleDetailView.setFormEnabled(false)
        }, onFailure = {
            scheduleDetailView.hideLoading()
        })
    }

    /**
     * Sends targetSid, list and flag; sid is used only to reload the local copy afterwards.
     */
    fun saveSchedule(targetSid: String?, sid: String?, list: List<String>?, flag: Boolean?) {
        scheduleDetailView.showLoading(true)
        ApiClients.provider.current().request(BaseApiProvider.ApiRequestData(ScheduleSaveRequest(targetSid, list, flag), onSuccess = { result: ListingModel.ClosedUpdates? ->
            if (result != null && result.updates != null) {
                // store the returned updates locally before reloading the schedule
                val dbHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                // Without a database helper the updates are not stored, but the schedule is still
                // reloaded.
                if (dbHelper != null) {
                    val db = android.support.v4.media.session.a_2.p(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    // The transaction is marked successful only after updateClosedStatus returns,
                    // and endTransaction runs even if it throws.
                    try {
                        ScheduleDao(db).updateClosedStatus(result)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
            val schedule = ScheduleDbOps.getSchedule(sid)
            if (schedule != null) {
                scheduleDetailView.showFormItem(schedule)
            }
        }, onFailure = {
            scheduleDetailView.hideLoading()
        }))
    }

    fun removeCachedSchedule(sid: String) {
        // A sid without a recorded badge leaves the count unchanged. The count is decremented
        // before the id is removed.
        if (!NotificationBadgeStore.hasBadgeId("schedule", sid)) return
        NotificationBadgeStore.decrementBadgeCount("schedule")
        NotificationBadgeStore.removeBadgeId("schedule", sid)
    }
}
