/*
 * Handles a token-registration response by first storing terms-of-service version 1.0 in
 * preferences. It then matches the response's action string against three
 * RegisterTokenActionStatus values to choose what the view does.
 */
package app.schedule

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenResultHandler(val presenter: TermsOfServicePresenter) :
    (RegisterTokenResponse) -> Unit {

    override fun invoke(response: RegisterTokenResponse) {
        val editor = SettingUtil.getPreferences().edit()
        // The write happens before the match, so every response records the version.
        editor.putFloat("version_terms_of_service", 1.0f)
        editor.apply()
        // An action that matches none of the three strings leaves the view unchanged.
        when (response.action) {
            RegisterTokenActionStatus.CisCert.string -> {
                presenter.termsOfServiceView.hideSplash()
            }
            RegisterTokenActionStatus.CharacterChoice.string -> {
                presenter.termsOfServiceView.showSplash()
            }
            RegisterTokenActionStatus.Registered.string -> {
                presenter.termsOfServiceView.showVersion()
            }
        }
    }
}
