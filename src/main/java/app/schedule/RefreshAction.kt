/*
 * Hides the currency shop's loading indicator when invoked.
 */
package app.schedule

class RefreshAction(
    private val presenter: CurrencyShopPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.currencyShopView.hideLoading()
    }
}
