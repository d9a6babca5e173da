/*
 * Builds schedule create and update requests from form input and sends them through ApiClients,
 * then saves the result locally, sets a reminder alarm and updates the DeleteView. createSchedule
 * puts together the member list, the share mode and the repeat settings, then calls either create
 * or update depending on whether sid is empty. Both success callbacks go through
 * handleScheduleResult, which saves the listing and sets an alarm only for newly created
 * schedules. loadChildSchedules sends child entries for a parent and sets alarms for the returned
 * entries that pass its filters.
 */
package app.schedule

import android.content.Context
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import app.alarm.ScheduleNotifications
import app.api.requests.ApiClients
import api.ApiSession
import app.api.requests.UpdateSchedulesEntryRequest
import app.activity.SightDataCache
import app.data.AlarmRecord
import app.data.DownloadSlot
import app.data.ShareOptionType
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel
import app.sight.repository.DeleteView
import java.util.concurrent.TimeUnit

class ScheduleController(
    val context: Context,
    val scheduleResponseView: DeleteView
) {
    companion object {
        @JvmStatic
        fun handleScheduleResult(
            controller: ScheduleController,
            listing: ListingModel?,
            sid: String,
        ) {
            // A null listing or schedule returns before any view call, so this path leaves the
            // loading state as it is.
            val schedule = listing?.schedule ?: return

            ScheduleDbOps.saveSchedule(listing)
            // A non-empty sid marks an update, which only hides the delete option and does not
            // reschedule the alarm.
            if (sid.isNotEmpty()) {
                controller.scheduleResponseView.hideDelete()
                return
            }

            controller.scheduleAlarm(schedule)
            controller.scheduleResponseView.showDeleteConfirm(listing.schedule.sid)
        }
    }

    fun createSchedule(
        parentSid: String,
        sid: String,
        name: String,
        repeatIndex: Int,
        comment: String,
        invitedMemberIds: List<String>,
        repeat: ListingModel.RepeatInfo?,
        shareOption: DownloadSlot?,
        holiday: Boolean,
        weekend: Boolean
    ) {
        val members = mutableListOf<String>().apply {
            addAll(invitedMemberIds)
            // The caller's own character id goes at index 0, ahead of the invited ids; it is not
            // removed if the invited ids already contain it.
            add(0, SightApplication.getMyCharacterId())
        }

        val mode = shareOption?.let { share ->
            when (ShareOptionType.fromValue(share.kind).ordinal) {
                // Ordinals 4 and 5 build a chat mode from the share detail, using "tell" when
                // exactly one member is invited and "party" otherwise; a null detail gives a null
                // mode.
                4, 5 -> share.detail?.let { channels ->
                    ListingModel.Mode(
                        if (invitedMemberIds.size == 1) "tell" else "party",
                        channels.name,
                        channels.channel,
                        channels.index
                    )
                }

                6 -> share.item?.let {
                    ListingModel.Mode(it.rid)
                }

                else -> null
            }
        }

        // New schedules and repeating ones carry their repeat settings
        val repeatSettings = if (repeat != null && (sid.isEmpty() || repeat.settings.loop > 1)) {
            // Types 0 and 1 drop both days and day, type 2 keeps days, and type 3 keeps day; any
            // other type gives null. An edit with loop 1 also gives null here.
            when (repeat.settings.type) {
                0, 1 -> {
                    repeat.settings.let {
                        ListingModel.RepeatSettings(it.loop, it.type, arrayListOf(), 0, it.endDate)
                    }
                }

                2 -> {
                    repeat.settings.let {
                        ListingModel.RepeatSettings(it.loop, it.type, it.days, 0, it.endDate)
                    }
                }

                3 -> {
                    repeat.settings.let { ListingModel.RepeatSettings(it.loop, it.type, arrayListOf(), it.day, it.endDate) }
                }

                else -> null
            }
        } else {
            null
        }

        // Loading is shown before the checks below, so every early exit goes through abortRequest
        // to let the view recover.
        scheduleResponseView.showLoading(true)
        val apiClients = ApiClients.Companion
        if (sid.isEmpty()) {
            if (repeat == null) return abortRequest()
            // The elvis returns inside the argument list abort before any request is sent if
            // entries or repeat settings are null.
            ApiClients.createSchedule(
                apiClients.getClient(),
                name,
                repeatIndex,
                comment,
                members,
                repeat.entries ?: return abortRequest(),
                repeatSettings ?: return abortRequest(),
                mode,
                {
                    // sid is empty on this path, so handleScheduleResult sets the alarm and shows
                    // the delete confirmation.
                    handleScheduleResult(this, it, sid)
                },
                { scheduleResponseView.onRequestFailed() }
            )
        } else {
            if (repeat == null) return abortRequest()
            // An update sends repeatSettings even when null and is the only path that passes the
            // holiday and weekend flags.
            ApiClients.updateSchedule(
                apiClients.getClient(),
                parentSid,
                sid,
                name,
                repeatIndex,
                comment,
                members,
                holiday,
                weekend,
                repeat.entries ?: return abortRequest(),
                repeatSettings,
                mode,
                {
                    handleScheduleResult(this, it, sid)
                },
                { scheduleResponseView.onRequestFailed() }
            )
        }
    }

    private fun abortRequest() {
        scheduleResponseView.onRequestFailed()
    }

    fun scheduleAlarm(schedule: ListingModel.Schedule) {
        // Ownership decides which reminder setting key is read.
        val isHost = schedule.ownerId == SightApplication.getMyCharacterId()

        val alarmSetting =
            if (isHost) SettingUtil.getSettingIndex("alarm_setting_owner_schedule") else SettingUtil.getSettingIndex(
                "alarm_setting_join_schedule"
            )
        val alarmId = schedule.sid
        // A missing start time is treated as 0.
        val ts = schedule.startTime ?: 0L

        val reminder = SightDataCache.findRow(alarmSetting).offsetMinutes
        val alarmTime =
            if (reminder >= 0) ts - TimeUnit.MINUTES.toMillis(reminder.toLong()) else reminder.toLong()
        ScheduleAlarmDao.saveAlarm(AlarmRecord(alarmId, alarmTime, alarmSetting))
        // The record is saved before ScheduleNotifications.scheduleAlarms is called.
        ScheduleNotifications.scheduleAlarms(context)
    }

    /**
     * Shows loading, then sends the parent sid and modes as one request.
     */
    fun loadChildSchedules(
        parentSid: String,
        members: List<ListingModel.Mode>
    ) {
        scheduleResponseView.showLoading(true)
        ApiClients.getClient().requestAsync(
            ApiSession.ApiRequestData(
                UpdateSchedulesEntryRequest(parentSid, members),
                onSuccessHandler = onSuccess@{ response ->
                    val items = response?.items ?: return@onSuccess

                    // Set alarms for the created child schedules
                    items.forEach { entry ->
                        if (entry.id == SightApplication.getMyCharacterId()) {
                            return@forEach
                        }
                        if (entry.detail.state != 1) {
                            return@forEach
                        }
                        if (ScheduleAlarmDao.getAlarm(entry.id) != null) {
                            return@forEach
                        }

                        val schedule = ScheduleDbOps.getSchedule(entry.id) ?: return@forEach
                        scheduleAlarm(schedule)
                    }

                    // Called only after a non-null items list; a null list returns before reaching
                    // this call.
                    scheduleResponseView.hideDelete()
                },
                onFailureHandler = {
                    scheduleResponseView.onRequestFailed()
                }
            )
        )
    }
}
