package app.schedule

import app.sight.repository.SplashView
import com.quanefen.sight.common.util.SettingUtil

/**
 * Holds only the view; handlers reach it through termsOfServiceView.
 */
class TermsOfServicePresenter(val termsOfServiceView: SplashView) {
    /** Stores the accepted terms version (1.0), the value the start screen checks; false stores 0. */
    fun setTermsAgreed(agreed: Boolean) {
        SettingUtil.getPreferences().edit().putFloat("version_terms_of_service", if (agreed) 1.0f else 0.0f).apply()
    }
}
