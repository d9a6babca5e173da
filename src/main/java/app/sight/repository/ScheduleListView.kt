/*
 * A schedule list contract outside BaseView, with getters for count, entry, title and subtitle
 * plus setters for title and subtitle. The setters accept null, but getScheduleTitle and
 * getScheduleSubtitle return a non-null String.
 */
package app.sight.repository

import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.dto.response.ScheduleUpcoming
import app.error.Stamp
import model.ChatRoomIcon as ScheduleEntry

interface ScheduleListView {
  fun getScheduleCount(): Int
  fun getSchedule(): ScheduleEntry?
  fun showScheduleDetail(messageUuid: String?, reaction: ReactionEmojiEntry)
  fun showScheduleEmpty()
  fun refreshSchedule()
  fun nextSchedule()
  fun setScheduleTitle(x: String?)
  fun getScheduleTitle(): String
  fun hideSchedule()
  fun showScheduleItem(msg: ChatMessage?)
  fun getScheduleSubtitle(): String
  fun setScheduleSubtitle(x: String?)
  fun setScheduleBusy(x: Boolean)
  fun showScheduleFilter(x: Stamp?)
  fun clearSchedule()
  /**
   * Results come back through onUpcoming as a ScheduleUpcoming and an Int, not as a return value.
   */
  fun showScheduleSlot(id: String?, onUpcoming: (ScheduleUpcoming, Int) -> Unit)
  fun showScheduleLoading()
}
