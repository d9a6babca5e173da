package app.sight.repository

import com.quanefen.sight.dto.response.SalesNotification
import app.data.MarketEntry

interface NotificationView : BaseView {
  fun showNotice(entry: MarketEntry)
  fun clearNotices()
  fun showNoNotices()
  fun hideNotice()
  fun updateNotice(e: MarketEntry)
  /**
   * Both the notification and the entry list are non-null here.
   */
  fun showNotifications(notifications: SalesNotification, x: List<MarketEntry>)
  fun showNotices(items: List<MarketEntry>)
}
