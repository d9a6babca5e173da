package extras

import app.model.ListingModel.RepeatSettings
import app.model.ListingModel.Schedule
import app.model.ListingModel.ScheduleEntry
import java.io.Serializable

/**
 * What the schedule settings screen is opened with (extra "INTENT_DATA"): whether an existing
 * schedule is edited, the schedule itself and, when a series is edited, the occurrences and the
 * repeat settings that go with it.
 */
class ScheduleSettingsData : Serializable {
    /** True when an existing schedule is edited rather than a new one made. */
    var edit: Boolean = false

    /** True when only one occurrence of a repeating series is edited. */
    var singleOfRepeat: Boolean = false

    /** Id of the schedule or series that is edited. */
    var scheduleId: String? = null

    lateinit var schedule: Schedule

    var repeatSchedules: MutableList<ScheduleEntry> = ArrayList()

    var repeatSettings: RepeatSettings? = null
}
