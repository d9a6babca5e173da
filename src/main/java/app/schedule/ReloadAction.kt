/*
 * Hides the GilWallet view's loading indicator when invoked.
 */
package app.schedule

class ReloadAction(
    private val presenter: GilWallet
) : () -> Unit {

    override fun invoke() {
        presenter.view.hideLoading()
    }
}
