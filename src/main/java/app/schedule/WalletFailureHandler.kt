package app.schedule

/** The wallet could not be read: the shop shows its blank item list, as for a failed product list. */
class WalletFailureHandler(private val presenter: CurrencyShopPresenter) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        presenter.showBlankItemList()
    }
}
