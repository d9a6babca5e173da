package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse

interface StatsView : BaseView {
  /**
   * Receives the same WalletResponse type as WalletView.
   */
  fun showStats(x: WalletResponse)
}
