/*
 * On failure, hides the age verification loading indicator and shows an error dialog whose retry
 * task restarts verification.
 */
package app.schedule

class ErrorFallbackHandler(
    private val presenter: AgeVerificationPresenter
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        presenter.ageVerificationView.hideLoading()
        val retryTask = PendingStartTask(presenter)
        presenter.ageVerificationView.showErrorDialog(p1, retryTask)
    }
}
