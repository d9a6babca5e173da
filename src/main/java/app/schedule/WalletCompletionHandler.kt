package app.schedule

/** The wallet request has ended, well or not: its progress dialog closes. */
class WalletCompletionHandler(private val presenter: CurrencyShopPresenter) : () -> Unit {
    override fun invoke() {
        presenter.currencyShopView.dismissProgressDialog()
    }
}
