package app.schedule

/** The retainer's data request has ended, well or not: the loading shown for the rename ends. */
class RetainerFetchErrorHandler(private val presenter: MarketListingRetainerPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.hideLoading()
    }
}
