package app.schedule

import com.quanefen.sight.dto.response.WalletResponse

/** The wallet arrived: the shop shows the mog coins held, then asks for the products on sale. */
class WalletSuccessHandler(private val presenter: CurrencyShopPresenter) : (WalletResponse?) -> Unit {
    override fun invoke(response: WalletResponse?) {
        // A null wallet leaves the shop as it is.
        val wallet = response ?: return
        presenter.currencyShopView.showCoins(wallet.mogCoins)
        presenter.requestProducts()
    }
}
