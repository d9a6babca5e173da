/*
 * A calendar screen with a title, day selection, and show or hide, plus a group result id and a
 * received CharacterDetail.
 */
package app.sight.repository

import sound.CharacterDetail

/**
 * showEvents takes a non-null list.
 */
interface ScheduleView : BaseView {
  fun setTitle(x: String)
  fun showEvents(x: List<String>)
  fun showCalendar()
  fun setSelectedDay(day: Int)
  fun hideCalendar()
  fun contactGroupResult(rid: String)
  fun onScheduleReceived(detail: CharacterDetail)
}
