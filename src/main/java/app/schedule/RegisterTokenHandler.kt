/*
 * Routes a register-token response to the start view by comparing its action string with each
 * status's string; an action matching none of the three is ignored.
 */
package app.schedule

import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenHandler(@JvmField val tokenHost: StartPresenter) : (RegisterTokenResponse) -> Unit {
    override fun invoke(response: RegisterTokenResponse) {
        when (response.action) {
            RegisterTokenActionStatus.CharacterChoice.string -> tokenHost.startView.showCharacterChoice()
            RegisterTokenActionStatus.Registered.string -> tokenHost.startView.onRegistered()
            RegisterTokenActionStatus.CisCert.string -> tokenHost.startView.showCisCert()
        }
    }
}
