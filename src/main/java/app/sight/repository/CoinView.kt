package app.sight.repository

import android.view.View
import com.quanefen.sight.dto.response.MoogleCoins
import app.data.FilterState

interface CoinView : BaseView {
  /**
   * Coins may be null, but the history list must be non-null.
   */
  fun showCoins(coins: MoogleCoins)
  fun showCoinHistory(services: List<FilterState>)
  /** Shows the purchase limit dialog with the amount already charged this month. */
  fun showPurchaseLimit(amount: Int)
  fun showWarningWithAction(text: String, l: View.OnClickListener?)
  /** The shop has nothing to show: the warning of key, with action to load again. */
  fun showPaymentBlank(key: String, action: View.OnClickListener?) = showWarningWithAction(key, action)
}
