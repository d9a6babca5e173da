/*
 * Error callback that ignores the exception and dismisses the progress dialog.
 */
package app.schedule

class ErrorDismissHandler2(private val owner: MarketListingRetainerPresenter) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        owner.view.dismissProgressDialog()
    }
}
