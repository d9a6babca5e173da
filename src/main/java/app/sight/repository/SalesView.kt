package app.sight.repository

import com.quanefen.sight.dto.response.SalesNotificationParam

interface SalesView : BaseView {
  fun hideSales()
  /**
   * The stored notification parameter; when none is stored, hideSales is called instead.
   */
  fun showSales(x: SalesNotificationParam)
}
