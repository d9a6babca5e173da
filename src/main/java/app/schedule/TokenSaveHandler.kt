/*
 * Handles the auth token response. A received token is saved under firebase_auth_token, and the
 * presenter proceeds. A null response proceeds only if a non-empty token was saved earlier;
 * otherwise the presenter's view shows an error dialog.
 */
package app.schedule

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import util001.framework.init.BA

class TokenSaveHandler(val presenter: BasePresenter) : (FirebaseAuthTokenResponse?) -> Unit {

    override fun invoke(response: FirebaseAuthTokenResponse?) {
        if (response == null) {
            // Falls back to a previously saved token
            val token = SettingUtil.getStringWithDefault("firebase_auth_token", null)
            if (!token.isNullOrEmpty()) {
                presenter.proceed()
                return
            } else {
                presenter.view.showErrorDialog(BA.tA, null)
                return
            }
        }

        SettingUtil.saveString("firebase_auth_token", response.token)
        presenter.proceed()
    }
}
