/*
 * Hides the view's loading indicator, then refreshes the market listing.
 */
package app.schedule

class PostLoadAction(private val presenter: MarketListingRetainerPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.hideLoading()
        presenter.refreshMarketList()
    }
}
