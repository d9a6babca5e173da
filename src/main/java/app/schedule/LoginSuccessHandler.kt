package app.schedule

import com.quanefen.sight.dto.response.RegisterTokenResponse

/**
 * A new app token was registered after logout: the login screen goes on from the salt and region
 * that the registration stored.
 */
class LoginSuccessHandler(private val presenter: LoginPresenter) : (RegisterTokenResponse) -> Unit {
    override fun invoke(response: RegisterTokenResponse) {
        presenter.loginView.showRegionError()
    }
}
