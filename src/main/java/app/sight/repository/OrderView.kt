package app.sight.repository

import address.book.ScheduleListener
import app.model.BbsEntry
import app.model.FellowshipDetail
import app.model.MemberInfo

interface OrderView : BaseView {
  fun showOrderTitle(x: String?)
  fun showOrderStatus(status: Int, x: String)
  fun showOrderItems(x: List<MemberInfo>)
  fun showOrder(x: FellowshipDetail)
  fun showOrders(f: List<BbsEntry>)
  fun showThrowable(error: Throwable, scheduleListener: ScheduleListener?)
  /** A failed load: the error is shown and listener may retry it. */
  fun showRetry(error: Throwable, listener: ScheduleListener?) = showThrowable(error, listener)
  /** The server error named key, after its dialog (showOrderTitle leaves the screen for a fellowship no longer there). */
  fun showErrorKey(key: String) = showOrderTitle(key)
}
