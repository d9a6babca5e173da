package app.model

import java.io.Serializable

/**
 * A page of the character's schedules as listed in the schedule list (t_schedule rows with the
 * character's own answer and the answer counts).
 */
class MarketListingModels(
    var schedules: List<CachedSchedule>? = null,
) : Serializable {

    /** The character's own answer: its status and the class/job it joins as ([text]). */
    class CharacterInfo(
        @JvmField var status: Int? = null,
        @JvmField var text: String? = null,
    ) : Serializable

    /** How the invited members answered. */
    class JoinStatusInfo(
        @JvmField var accepted: Int = 0,
        @JvmField var declined: Int = 0,
        @JvmField var declinedBase: Int = 0,
        @JvmField var unanswered: Int = 0,
    ) : Serializable {
        /** Everyone invited, whatever their answer. */
        fun totalCount(): Int = accepted + declined + declinedBase + unanswered
    }

    /** A schedule of the list. Times are epoch milliseconds. */
    class CachedSchedule(
        @JvmField var sid: String,
        @JvmField var cid: String,
        @JvmField var title: String,
        @JvmField var startTime: Long,
        @JvmField var endTime: Long,
        @JvmField var category: Int,
        @JvmField var comment: String?,
        @JvmField var rid: String?,
        @JvmField var closed: Boolean,
        @JvmField var canceled: Boolean,
        @JvmField var updatedAt: Long,
        @JvmField var modifiedAt: Long,
        @JvmField var deletedAt: Long,
        @JvmField var censoredAt: Long,
        @JvmField var titleCensoredAt: Long,
        @JvmField var commentCensoredAt: Long,
        @JvmField var scheduleDeletedAt: Long,
        @JvmField var character: CharacterInfo,
        @JvmField var joinStatus: JoinStatusInfo,
        @JvmField var repetition: Boolean,
        @JvmField var lastViewed: Long?,
    ) : Serializable {
        /** The character's own answer. */
        val myStatus: CharacterInfo get() = character

        /** Whether push notices are on for the schedule; null when the list did not say. */
        @JvmField var pushStatus: Boolean? = null
        val response: CharacterInfo get() = character

        /** The character who owns the schedule. */
        val ownerId: String get() = cid

        /** A cancelled schedule is hidden from the open lists. */
        val hidden: Boolean get() = canceled
    }
}
