package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse

interface BalanceView : BaseView {
  fun hideBalance()
  /**
   * Receives the same nullable WalletResponse type as WalletView and StatsView.
   */
  fun showBalance(x: WalletResponse?)
}
