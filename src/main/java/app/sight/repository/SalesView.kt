package app.sight.repository

import com.quanefen.sight.dto.response.SalesNotificationParam

interface SalesView : BaseView {
  fun hideSales()
  /**
   * The notification parameter may be null.
   */
  fun showSales(x: SalesNotificationParam?)
}
