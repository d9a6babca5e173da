package app.error

import java.io.Serializable

/**
 * One SightScheduleAlarm row of sight.sqlite: an alarm choice for schedules, its id (Key), how
 * many minutes before the start it fires, its string key (Tag) and whether it is the default
 * choice (Selected).
 */
class ScheduleAlarm(
    @JvmField val id: Int,
    @JvmField val minutes: Int,
    @JvmField val name: String,
    @JvmField val isDefault: Boolean
) : Serializable {
    val label: String get() = name
    val rowId: Int get() = id
    /** Minutes before the start; negative when the choice sets no alarm. */
    val offset: Int get() = minutes
    val offsetMinutes: Int get() = minutes
    /** The choice's key as the settings store it (the same as [id]). */
    @JvmField val index: Int = id
}
