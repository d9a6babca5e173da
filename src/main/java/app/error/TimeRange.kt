package app.error

import java.io.Serializable

/**
 * One SightNotificationTimeframe row of sight.sqlite: its id (Key), the value sent to the server
 * (Param, -1 for none) and its start and end hours in UTC.
 */
data class TimeRange(val key: Int, val param: Int, val start: Int, val end: Int) : Serializable
