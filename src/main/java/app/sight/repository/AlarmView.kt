package app.sight.repository

/**
 * Alarm time arrives as a plain Int, and the confirmation call takes no arguments.
 */
interface AlarmView : BaseView {
  fun setAlarmTime(x: Int)
  fun showAlarmSet()
}
