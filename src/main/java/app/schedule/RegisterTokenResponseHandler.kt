package app.schedule

import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

/**
 * 토큰 등록 API 응답을 처리하는 핸들러.
 *
 * 응답의 action 필드에 따라 해당하는 View 메서드를 호출한다:
 * - "CisCert" → onCisCert()
 * - "CharacterChoice" → onCharacterChoice()
 * - "Registered" → onRegistered()
 *
 * @param presenter View 접근용 BasePresenter
 */
class RegisterTokenResponseHandler(
    private val presenter: BasePresenter
) : Function1<RegisterTokenResponse, Unit> {
    override fun invoke(response: RegisterTokenResponse) {
        val action = response.action
        // Any action other than these three statuses matches no branch, so no view method is
        // called and the screen stays as is.
        when {
            action == RegisterTokenActionStatus.CisCert.string -> {
                presenter.view.onCisCert()
            }
            action == RegisterTokenActionStatus.CharacterChoice.string -> {
                presenter.view.onCharacterChoice()
            }
            action == RegisterTokenActionStatus.Registered.string -> {
                presenter.view.onRegistered()
            }
        }
    }
}
