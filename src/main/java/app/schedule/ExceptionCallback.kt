/*
 * Hides the retainer selection loading indicator on failure, discarding the exception.
 */
package app.schedule

class ExceptionCallback(
    private val presenter: MarketListingRetainerPresenter
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        presenter.marketListingRetainerSelectView.hideLoading()
    }
}
