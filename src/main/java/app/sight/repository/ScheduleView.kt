package app.sight.repository

import sound.CharacterDetail

/**
 * showEvents takes a non-null list, while title, subtitle and day may be null.
 */
interface ScheduleView : BaseView {
  fun setTitle(x: String)
  fun showEvents(x: List<String>)
  fun showCalendar()
  fun setSelectedDay(day: Int)
  fun hideCalendar()
  fun setSubtitle(x: String?)
  fun showDay(day: CharacterDetail?)
}
