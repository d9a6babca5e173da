/*
 * Shows a received login region in the login view; a null response is ignored.
 */
package app.schedule

import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionHandler(
    private val presenter: LoginPresenter
) : (LoginRegionResponse?) -> Unit {

    override fun invoke(p1: LoginRegionResponse?) {
        val region = p1 ?: return
        presenter.loginView.showRegion(region)
    }
}
