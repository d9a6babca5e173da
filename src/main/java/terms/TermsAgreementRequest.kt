package terms

import app.api.requests.LoginProvider
import app.schedule.RegisterTokenResultHandler
import app.schedule.TermsOfServicePresenter

/**
 * Sent once the terms are accepted: registers the app token, and the result moves the terms
 * screen on to login, character choice or the registered start.
 */
class TermsAgreementRequest(private val presenter: TermsOfServicePresenter) : suspend () -> Unit {
    override suspend fun invoke() {
        LoginProvider.getInstance().registerToken(RegisterTokenResultHandler(presenter))
    }
}
