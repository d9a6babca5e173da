package app.schedule

import app.sight.repository.SplashView

/**
 * Holds only the view; handlers reach it through termsOfServiceView.
 */
class TermsOfServicePresenter(val termsOfServiceView: SplashView) {
}
