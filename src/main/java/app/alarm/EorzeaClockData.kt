/*
 * Holds a time in milliseconds with its formatted text and AM/PM label.
 */
package app.alarm

data class EorzeaClockData(
    val timeMillis: Long,
    val timeString: String,
    val ampmString: String
)
