package app.schedule

/** The retainer's data request has ended, well or not: the loading shown for the rename ends, and the list takes taps again. */
class RetainerFetchErrorHandler(private val presenter: MarketListingRetainerPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.hideLoading()
        presenter.view.clearNotices()
    }
}
