package widget

import java.io.Serializable

/**
 * One notification time range: start and end hour slot ids (-1 while not chosen), the slot ids
 * the range covers, and the problem flags found by the overlap check.
 */
class TimeRange(
    var startTime: Int,
    var endTime: Int,
    var timeList: List<Int>
) : Serializable {
    var startAlert: Boolean = false
    var endAlert: Boolean = false
    var alertType: AlertType = AlertType.ALERT_NONE
}
