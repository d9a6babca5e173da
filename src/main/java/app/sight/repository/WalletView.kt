package app.sight.repository

import com.quanefen.sight.dto.response.WalletResponse

/**
 * The screen that shows the wallet. Callers drop a null response, so only a wallet arrives here.
 */
interface WalletView : BaseView {
  fun showWallet(x: WalletResponse)
}
