package app.sight.repository

import calendar.DayIndex
import app.data.ScheduleGroups

interface CraftView : BaseView {
  fun showCraftDetail(item: ScheduleGroups)
  fun setCraftLabels(str: String, x: String?)
  fun setCraftBusy(x: Boolean)
  fun setCraftCount(x: Int)
  fun showCraftStatus(item: ScheduleGroups)
  fun showCraftTitle(x: String?, str: String)
  fun showCraftMessage(x: String?, str: String)
  fun hideCraft()
  /**
   * Takes a nullable HashSet, so the set holds no duplicates by equals.
   */
  fun showCraftItems(x: HashSet<DayIndex>?)
}
