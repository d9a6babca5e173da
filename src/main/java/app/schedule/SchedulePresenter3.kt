/*
 * Builds a schedule-creation request and loads single schedules for a settings view.
 * createSchedule turns form input into three parts: an invitee list led by the current character,
 * an optional share target and optional repeat settings. It then shows loading and posts
 * everything through the shared API client. On completion it hides loading and clears the input.
 * ScheduleMapper saves any returned listing that has a schedule to the local database.
 * loadSchedule makes no request for an empty id and instead scrolls the view to the latest entry.
 */
package app.schedule

import android.content.Context
import app.api.requests.ApiClients
import app.data.DownloadSlot
import app.data.ShareOptionType
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel
import app.sight.repository.ChatView
import com.quanefen.sight.SightApplication

class SchedulePresenter3(
    val context: Context,
    val scheduleSettingsView: ChatView
) {
    fun createSchedule(
        name: String,
        description: String,
        date: String,
        duration: Int,
        time: String,
        invitedMemberIds: List<String>,
        repeatInfo: ListingModel.RepeatInfo,
        shareDownloadSlots: DownloadSlot?,
        isPrivate: Boolean,
        isNotifyCharacter: Boolean
    ) {
        // The members are copied into a new nullable list, so the owner id can be put at index 0
        // without changing the caller's list.
        val inviteId = ArrayList<String?>()
        inviteId.addAll(invitedMemberIds)
        // The current character always leads the invitee list
        val ownerId = SightApplication.R.myCharacterId
        inviteId.add(0, ownerId)

        var scheduleTarget: ListingModel.ScheduleTarget? = null
        if (shareDownloadSlots != null) {
            // Only team-type and item shares produce a target; any other kind, or a missing detail
            // or item, leaves scheduleTarget null.
            when (ShareOptionType.fromValue(shareDownloadSlots.kind)) {
                ShareOptionType.TEAM, ShareOptionType.TEAM_2 -> {
                    shareDownloadSlots.detail?.let {
                        var param1 = "party"
                        // The count excludes the owner, so exactly one invited id makes the team
                        // target "tell"; two or more ids keep "party".
                        if (invitedMemberIds.size == 1) {
                            param1 = "tell"
                        }
                        scheduleTarget =
                            ListingModel.ScheduleTarget(param1, it.name, it.channel, it.worldId)
                    }
                }
                ShareOptionType.ITEM -> {
                    shareDownloadSlots.item?.let {
                        scheduleTarget =
                            ListingModel.ScheduleTarget(it.rid)
                    }
                }
                else -> {}
            }
        }

        var repeatSettings: ListingModel.RepeatSettings? = null
        // Repeat settings are sent only when loop exceeds 1; a loop of 0 or 1, or a mode outside 0
        // to 3, sends null.
        if (repeatInfo.settings.loop > 1) {
            when (repeatInfo.settings.mode) {
                // Modes 0 and 1 send no weekdays and a zero limit; mode 2 keeps only the weekdays
                // and mode 3 keeps only the limit.
                0, 1 -> {
                    repeatSettings = ListingModel.RepeatSettings(
                        repeatInfo.settings.loop,
                        repeatInfo.settings.mode,
                        ArrayList<Int>(),
                        0,
                        repeatInfo.settings.name
                    )
                }
                2 -> {
                    repeatSettings = ListingModel.RepeatSettings(
                        repeatInfo.settings.loop,
                        repeatInfo.settings.mode,
                        repeatInfo.settings.weekdays,
                        0,
                        repeatInfo.settings.name
                    )
                }
                3 -> {
                    repeatSettings = ListingModel.RepeatSettings(
                        repeatInfo.settings.loop,
                        repeatInfo.settings.mode,
                        ArrayList<Int>(),
                        repeatInfo.settings.limit,
                        repeatInfo.settings.name
                    )
                }
                else -> {}
            }
        }

        // Loading is shown before the post; only the completion lambda hides it again.
        scheduleSettingsView.showLoading(true)
        ApiClients.getInstance().postSchedule(
            name, description, date, duration, time,
            inviteId, isPrivate, isNotifyCharacter,
            repeatInfo.schedules, repeatSettings, scheduleTarget,
            ScheduleMapper,
            {
                scheduleSettingsView.hideLoading()
                scheduleSettingsView.clearInput()
            }
        )
    }

    fun loadSchedule(sid: String) {
        // An empty id skips the fetch entirely.
        if (sid.isEmpty()) {
            scheduleSettingsView.scrollToLatest()
            return
        }

        ApiClients.getInstance().fetchSchedule(
            sid, null, ItemStatusMapper,
            FailureHandler(this), ScheduleSelector(sid, this), true
        )
    }

    // Stores the created listing locally when it carries a schedule
    private object ScheduleMapper : (ListingModel?) -> Unit {
        override fun invoke(listing: ListingModel?) {
            listing?.let {
                if (it.schedule != null) {
                    ScheduleDbOps.saveSchedule(it)
                }
            }
        }
    }
}
