package app.schedule

import java.io.Serializable

/**
 * What a schedule alarm carries to its notification when the schedule itself is no longer
 * stored: the title, start and end times (epoch ms) and the category icon's resource id.
 */
data class ScheduleNotificationData(
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val iconResId: Int,
    /** The raw sound resource the notification plays; null plays the default alarm sound. */
    val soundName: String? = null
) : Serializable
