package app.model

import java.io.Serializable

/**
 * A schedule as stored locally (t_schedule, t_schedule_member): the schedule itself, the repeat
 * series it belongs to and when it was last fetched.
 */
class ListingModel(
    @JvmField var schedule: Schedule,
    @JvmField var repeatInfos: List<RepeatInfo>? = null,
    @JvmField var updatedAt: Long? = null,
) : Serializable {

    /** A schedule. Times are epoch milliseconds; a *At value of null means never. */
    class Schedule(
        @JvmField var sid: String,
        @JvmField var parentSid: String?,
        @JvmField var cid: String,
        @JvmField var title: String,
        @JvmField var startTime: Long,
        @JvmField var endTime: Long,
        @JvmField var category: Int,
        @JvmField var rid: String?,
        @JvmField var comment: String?,
        @JvmField var closed: Boolean?,
        @JvmField var canceled: Boolean?,
        @JvmField var modifiedAt: Long?,
        @JvmField var deletedAt: Long?,
        @JvmField var censoredAt: Long?,
        @JvmField var titleCensoredAt: Long?,
        @JvmField var commentCensoredAt: Long?,
        @JvmField var scheduleDeletedAt: Long?,
        @JvmField var pushStatus: Boolean?,
        @JvmField var members: List<MemberRecord>,
        @JvmField var repeatInfo: RepeatInfo?,
        @JvmField var lastViewed: Long?,
    ) : Serializable {
        /** The character who owns the schedule. */
        val ownerId: String get() = cid
        /** The schedule's leader: the character who owns it. */
        val leaderCid: String get() = cid
        val repeatSetting: RepeatInfo get() = repeatInfo!!

        var id: String
            get() = sid
            set(value) { sid = value }

        /** Id of the repeat series (its parent schedule). */
        var seriesId: String?
            get() = parentSid
            set(value) { parentSid = value }

        val characters: List<MemberRecord> get() = members
        val description: String? get() = comment

        /** The repeat series; a schedule that does not repeat is a series of itself alone. */
        val repeat: RepeatInfo
            get() = repeatInfo ?: RepeatInfo(
                sid,
                arrayListOf(ScheduleEntry(sid, startTime, endTime, closed, canceled, Mode(null, 0, ""))),
                RepeatSettings(1, 0, ArrayList(), 0, null),
            ).also { repeatInfo = it }

        /** A copy whose fields can be changed without touching this schedule. */
        fun duplicate(): Schedule = Schedule(
            sid, parentSid, cid, title, startTime, endTime, category, rid, comment, closed, canceled,
            modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt,
            pushStatus, members, repeatInfo, lastViewed,
        )
    }

    /** A member of a schedule with their answer ([joinValue]), comment and role. */
    class MemberRecord(
        @JvmField var joinValue: Int,
        @JvmField var cid: String,
        @JvmField var comment: String?,
        @JvmField var role: String?,
    ) : Serializable {
        val characterId: String get() = cid
        val id: String get() = cid
        /** The job code the member joins as. */
        val jobId: String? get() = role
        /** The member's attendance answer. */
        val status: Int get() = joinValue
    }

    /** A repeat series: the parent schedule, the dates in it and how it repeats. */
    class RepeatInfo(
        @JvmField var parentSid: String,
        @JvmField var entries: List<ScheduleEntry>,
        @JvmField var settings: RepeatSettings,
    ) : Serializable {
        val rule: RepeatSettings get() = settings

        /** The dates of the series, in a list that can be sorted in place or replaced. */
        var schedules: MutableList<ScheduleEntry>
            get() = (entries as? MutableList<ScheduleEntry>) ?: entries.toMutableList().also { entries = it }
            set(value) { entries = value }
    }

    /**
     * How a schedule repeats: [loop] occurrences ([repeatCount]), the repeat [type], the week
     * [days] or month [day] it falls on, and the time zone the dates are computed in.
     */
    class RepeatSettings(
        @JvmField var loop: Int,
        @JvmField var type: Int,
        @JvmField var days: List<Int>,
        @JvmField var day: Int,
        @JvmField var timeZoneId: String?,
    ) : Serializable {
        @JvmField var repeatCount: Int = loop

        /** 0/1 daily, 2 weekly on [days], 3 monthly on [day]. */
        var repeatType: Int
            get() = type
            set(value) { type = value }
        /** The week days of a weekly repeat, in a list that can be sorted in place or replaced. */
        var week: MutableList<Int>
            get() = daysOfWeek
            set(value) { days = value }
        val month: Int get() = day
        val endDate: String? get() = timeZoneId
        val interval: Int get() = type
        val weekdays: List<Int> get() = days
        val monthDay: Int get() = day
        val frequency: Int get() = type
        /** The repeat mode, the monthly day limit and the time zone, under the names the create form reads. */
        val mode: Int get() = type
        val limit: Int get() = day
        val name: String? get() = timeZoneId
        /** The week days of a weekly repeat, in a list that can be changed in place. */
        val daysOfWeek: MutableList<Int>
            get() = (days as? ArrayList<Int>) ?: ArrayList(days).also { days = it }
        /** Monthly repeats: 1 on the day, 2 on the weekday of its week, 3 the last day, 4 the last such weekday. */
        @JvmField var monthlyType: Int? = null
    }

    /** One date of a repeat series and the character's answer for it. */
    class ScheduleEntry(
        @JvmField var sid: String,
        @JvmField var startTime: Long,
        @JvmField var endTime: Long?,
        @JvmField var closed: Boolean?,
        @JvmField var canceled: Boolean?,
        @JvmField var mode: Mode,
    ) : Serializable {
        val startMillis: Long get() = startTime

        var id: String
            get() = sid
            set(value) { sid = value }

        /** The character's answer for this date. */
        val member: Mode? get() = mode

        /** Reminder state of the date (stored as closed). */
        var reminderOn: Boolean?
            get() = closed
            set(value) { closed = value }

        /** Whether the date is over (stored as canceled). */
        var done: Boolean?
            get() = canceled
            set(value) { canceled = value }

        /** The date was cancelled, so no answer is sent for it. */
        val isRemoved: Boolean get() = canceled == true

        /** The date is closed to answers, so no answer is sent for it. */
        val isHidden: Boolean get() = closed == true

        /** A new date (no state yet) answered with [mode]. */
        constructor(sid: String, startTime: Long, endTime: Long?, mode: Mode) :
            this(sid, startTime, endTime, false, false, mode)
    }

    /**
     * An answer to a schedule: the job (role) taken, the attendance value and a comment.
     * For a shared schedule it names where it is shared instead.
     */
    class Mode(
        @JvmField var role: String?,
        @JvmField var joinValue: Int,
        comment: String?,
    ) : Serializable {
        /** The comment; an answer given without one has an empty comment. */
        @JvmField var comment: String = comment ?: ""

        /** The attendance answer. */
        val status: Int get() = joinValue

        /** The attendance answer as the attendance buttons read it. */
        val join: String get() = joinValue.toString()

        /** The code of the job the member attends as. */
        val job: String? get() = role

        /** The schedule date this answer is for. */
        @JvmField var memo: String? = null
        @JvmField var type: String? = null
        @JvmField var name: String? = null
        @JvmField var channel: Any? = null
        @JvmField var resourceId: String? = null

        /** Shared into the existing chat room [resourceId]. */
        constructor(resourceId: String) : this(null, 0, "") {
            this.resourceId = resourceId
        }

        /** Shared as a "tell" or "party" into the group [name]. */
        constructor(type: String, name: String?, channel: Any?, index: Int) : this(null, index, "") {
            this.type = type
            this.name = name
            this.channel = channel
        }
    }

    /** Where a new schedule is shared: a talk or party group, or an existing chat room. */
    class ScheduleTarget(
        @JvmField val type: String?,
        @JvmField val name: String?,
        @JvmField val channel: Any?,
        @JvmField val worldId: Int,
    ) : Serializable {
        @JvmField var resourceId: String? = null

        constructor(resourceId: String) : this(null, null, null, 0) {
            this.resourceId = resourceId
        }
    }

    /** Reminder setting of a schedule: whether to remind and how many minutes before. */
    class Reminder(
        @JvmField val enabled: Boolean = false,
        @JvmField val minutesBefore: Int = 0,
    ) : Serializable

    /** A schedule in a cancelled repeat series. */
    class CancelItem(@JvmField val sid: String) : Serializable

    /** Reply to cancelling a repeat series: the parent and the cancelled children. */
    class CancelRequest(
        @JvmField val id: String? = null,
        @JvmField val items: List<CancelItem>? = null,
    ) : Serializable {
        val parentId: String? get() = id
        val children: List<CancelItem>? get() = items
    }

    /** Reply to updating answers: the schedules of the series the answers were filed under. */
    class EntryUpdates(@JvmField val items: List<EntryUpdate>? = null) : Serializable

    /** One schedule of the reply ([id]) and the state of the character's answer to it ([detail]). */
    class EntryUpdate(
        @JvmField val id: String,
        @JvmField val detail: EntryState,
    ) : Serializable

    /** The state of an answer; 1 is an accepted one, which gets an alarm. */
    class EntryState(@JvmField val state: Int = 0) : Serializable

    /** The closed flag of one schedule. */
    class ClosedUpdate(
        @JvmField val sid: String,
        @JvmField val closed: Boolean,
    ) : Serializable

    /** Closed flags to apply to stored schedules. */
    open class ClosedUpdateBatch(
        @JvmField val updates: List<ClosedUpdate>? = null,
    ) : Serializable

    /** Reply to closing schedules: the new closed flags. */
    class ClosedUpdates(updates: List<ClosedUpdate>? = null) : ClosedUpdateBatch(updates)
}
