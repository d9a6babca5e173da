package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse

interface BalanceView : BaseView {
  fun hideBalance()
  /** Callers drop a null wallet response, so only a response arrives here. */
  fun showBalance(x: WalletResponse)

  /** The stored retainer state changed; the screen shows it again. */
  fun updateRetainers()

  /** After a venture request the screen closes as requested, under the name the handler uses. */
  fun reload() = hideBalance()
}
