/*
 * A screen for MarketEntry notices that shows, dismisses or clears them and shows empty or content
 * states. showThrowable matches CartView's signature and showWarningWithAction matches CoinView's,
 * so one implementation can satisfy each.
 */
package app.sight.repository

import com.quanefen.sight.dto.response.SalesNotification
import android.view.View
import address.book.ScheduleListener
import app.data.MarketEntry

interface NotificationView : BaseView {
  fun showNotice(entry: MarketEntry)
  fun clearNotices()
  fun showNoNotices()
  fun hideNotice()
  fun dismissNotice(e: MarketEntry)
  fun showNotification(notifications: SalesNotification, x: List<MarketEntry>)
  fun showNotices(items: List<MarketEntry>)
  fun showThrowable(e: Throwable, listener: ScheduleListener?)
  fun showContent()
  fun showWarningWithAction(text: String, l: View.OnClickListener?)
}
