package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse

/**
 * The wallet response may be null, so implementers must handle that case.
 */
interface WalletView : BaseView {
  fun showWallet(x: WalletResponse?)
}
