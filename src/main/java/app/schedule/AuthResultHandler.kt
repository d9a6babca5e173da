/*
 * Calls the presenter's onSignedIn when sign-in yields an AuthResult, ignoring its contents.
 */
package app.schedule

import com.google.firebase.auth.AuthResult

class AuthResultHandler(
    private val presenter: BasePresenter
) : (AuthResult) -> Unit {

    override fun invoke(p1: AuthResult) {
        presenter.onSignedIn()
    }
}
