package app.schedule

class RetryAction(
    private val host: MarketListingRetainerPresenter
) : () -> Unit {

    /**
     * Only hides the loading indicator; no retry is started here.
     */
    override fun invoke() {
        host.marketListingRetainerSelectView.hideLoading()
    }
}
