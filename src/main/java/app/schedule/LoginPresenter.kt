/*
 * Runs login and logout against LoginProvider and reports to a RegionView. startLoginFlow
 * registers a token, with LoginSuccessHandler and SessionErrorHandler as its callbacks.
 * loginWithToken posts the token, request id and uid; on success it requests region listings
 * handled by LoginRegionHandler, the same call fetchLoginRegion makes. logout deletes the auth
 * session, restarts the login flow, clears the profile and session id, and removes every Firestore
 * listener on the current ChatRoomStore before clearing it.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.DeleteAuthRequest
import app.api.requests.LoginProvider
import app.api.requests.PostAuthRequest
import app.api.requests.ChatRoomStore
import app.sight.repository.RegionView
import com.quanefen.sight.SightApplication
import address.book.ErrorDialogHelper
import com.google.firebase.firestore.ListenerRegistration

class LoginPresenter(val loginView: RegionView) {

    companion object {
        fun startLoginFlow(loginPresenter: LoginPresenter) {
            val api = LoginProvider.get()
            api.registerToken(
                LoginSuccessHandler(loginPresenter),
                SessionErrorHandler(loginPresenter)
            )
        }
    }

    /**
     * PostAuthRequest takes requestId before uid, which is not the order of this method's
     * parameters.
     */
    fun loginWithToken(token: String, uid: String, requestId: String) {
        val loginData = LoginProvider.get()
        loginData.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = PostAuthRequest(token, requestId, uid),
                onSuccess = {
                    LoginProvider.requestListings(
                        LoginProvider.get(),
                        LoginRegionHandler(this)
                    )
                },
                onError = {
                    val errKey = ErrorDialogHelper.getThrowableErrorKey(it)
                    if (errKey != "SERVER_ERROR_SESSION_INVALID") {
                        // Any error key other than "SERVER_ERROR_SESSION_INVALID" shows a dialog
                        // whose PendingBindTask holds the same token, uid and request id. A
                        // session-invalid error only hides the region view.
                        loginView.showErrorDialog(
                            it,
                            PendingBindTask(this, token, uid, requestId)
                        )
                    } else {
                        loginView.hideRegion()
                    }
                },
                onCompleted = null,
                showProgress = true
            )
        )
    }

    /** Requests the region listings again, with this presenter as the handler. */
    fun fetchLoginRegion() {
        LoginProvider.requestListings(LoginProvider.get(), LoginRegionHandler(this))
    }

    fun logout() {
        loginView.showLoading(false)
        val api = LoginProvider.get()
        api.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = DeleteAuthRequest(),
                onSuccess = {
                    val application = SightApplication.instance
                    startLoginFlow(this)
                    application.profile = null
                    application.sessionId = ""
                    val current = ChatRoomStore.current
                    val regMap = current?.listeners ?: hashMapOf<Any?, Any?>()
                    for (entry in regMap.entries) {
                        // With no current store, the empty map makes this loop a no-op. Every
                        // value is cast to ListenerRegistration, so any other type throws
                        // ClassCastException here.
                        val registration = entry.value as ListenerRegistration
                        registration.remove()
                    }
                    ChatRoomStore.current = null
                },
                onError = null,
                onCompleted = null,
                showProgress = false
            )
        )
    }
}
