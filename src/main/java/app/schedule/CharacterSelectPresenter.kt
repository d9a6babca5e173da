/*
 * Drives a login view through two asynchronous requests: one loads the character list for a
 * location, the other requests listings and then the location list. The character-list path
 * handles its own errors, with the preset error dialog turned off. Failures on the second path go
 * to LoginErrorHandler and its results go to LoginLocationHandler. Both handlers keep this
 * presenter and the location so they can call it again.
 */
package app.schedule

import address.book.ErrorDialogHelper
import app.api.requests.ApiRequestData
import app.api.requests.LoginCharactersRequest
import app.api.requests.LoginLocationsRequest
import app.api.requests.LoginProvider
import app.api.requests.ServiceStatusCallback
import app.sight.repository.LoginView

/**
 * キャラクター選択画面のプレゼンター
 */
class CharacterSelectPresenter(val characterSelectionView: LoginView) {

    /**
     * キャラクター一覧取得リクエスト実行
     */
    fun loadCharacterList(location: String) {
        // Loading is hidden again both in the error branch and in onCompleted.
        characterSelectionView.showLoading(false)

        LoginProvider.getInstance().requestAsync(
            ApiRequestData(
                LoginCharactersRequest(location),
                { result ->
                    result?.also {
                        // A null result shows nothing, but onCompleted still hides the loading
                        // indicator.
                        characterSelectionView.showLogin(it, location)
                    }
                },
                { e ->
                    characterSelectionView.hideLoading()
                    // Three known error keys each map to one view action. Any other key shows a
                    // generic dialog whose KeyedCallback holds this presenter and location.
                    when (ErrorDialogHelper.getThrowableErrorKey(e)) {
                        "SERVER_ERROR_SESSION_INVALID" -> {
                            characterSelectionView.showLoginError()
                        }
                        "SERVER_ERROR_CHARACTER_EMPTY" -> {
                            characterSelectionView.hideLogin()
                        }
                        "SERVER_ERROR_DATACENTER_INVALID" -> {
                            characterSelectionView.clearPassword()
                        }
                        else -> {
                            characterSelectionView.showErrorDialog(e, KeyedCallback(this, location))
                        }
                    }
                },
                onCompleted = {
                    characterSelectionView.hideLoading()
                }, disablePresetErrorDialog = true)
        )
    }

    /**
     * サービス接続確認リクエスト実行
     */
    fun fetchRegion(location: String) {
        // The locations request is sent only from the success callback of requestListings, so it
        // runs after listings succeed. A listings failure goes to LoginErrorHandler instead.
        LoginProvider.getInstance().requestListings({
            LoginProvider.getInstance().requestAsync(
                ApiRequestData(
                    LoginLocationsRequest(),
                    ServiceStatusCallback(LoginLocationHandler(this, location))
                )
            )
        }, LoginErrorHandler(this, location))
    }

    /**
     * Repeats fetchRegion for the same location and keeps no extra state.
     */
    fun reloadRegion(location: String) {
        fetchRegion(location)
    }

}
