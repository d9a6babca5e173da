package app.sight.repository

import com.prolificinteractive.materialcalendarview.CalendarDay as DayIndex
import app.data.ScheduleGroups

interface CraftView : BaseView {
  fun showCraftDetail(item: ScheduleGroups)
  fun setCraftLabels(x: String?, str: String)
  fun setCraftBusy(x: Boolean)
  fun setCraftCount(x: Int)
  fun showCraftStatus(item: ScheduleGroups)
  fun showCraftTitle(x: String?, str: String)
  fun showCraftMessage(x: String?, str: String)
  fun hideCraft()
  /**
   * Takes a HashSet, so the set holds no duplicates by equals.
   */
  fun showCraftItems(x: HashSet<DayIndex>)
}
