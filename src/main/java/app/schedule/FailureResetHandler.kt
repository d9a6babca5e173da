/*
 * On failure, zeroes the presenter's retryCount and hides the venture summary loading indicator.
 */
package app.schedule

class FailureResetHandler(
    private val presenter: RetainerVenturePresenter
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        presenter.retryCount = 0
        presenter.ventureSummaryView.hideLoading()
    }
}
