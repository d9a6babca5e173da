/*
 * No-argument callback that hides the venture request confirmation view's loading indicator.
 */
package app.schedule

class PresenterRefreshAction(
    private val presenter: RetainerVentureController,
) : Function0<Unit> {
    override fun invoke() {
        presenter.ventureRequestConfirmView.hideLoading()
    }
}
