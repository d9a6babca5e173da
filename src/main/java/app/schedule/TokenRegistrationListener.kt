package app.schedule

import app.api.requests.LoginProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import dc.CursorUtil

/**
 * 토큰 취득 완료 리스너.
 *
 * 태스크가 완료되면 onComplete()가 호출된다.
 * 성공 시 토큰을 서버 API로 전송하고, 실패 시 오류 코드를 기록한 후 onTokenFailed()를 호출한다.
 *
 * @param presenter 토큰 취득 결과를 처리할 Presenter
 */
class TokenRegistrationListener(
    private val presenter: BasePresenter
) : OnCompleteListener<String> {

    /**
     * 토큰 취득 완료 콜백.
     *
     * 성공 시 서버에 토큰 등록 요청을 전송한다.
     * 실패 시 (태스크 실패 또는 결과가 null) 오류 코드를 기록한다.
     *
     * @param task 토큰을 포함한 태스크 결과
     */
    override fun onComplete(task: Task<String>) {
        // A failed task carries no usable result, so it is reported with its own code and handled
        // before result is read.
        if (!task.isSuccessful) {
            CursorUtil.logEvent(presenter.context, "Error_Dialog_Code", listOf("-2031"))
            presenter.onTokenFailed()
            return
        }

        val token = task.result
        // A successful task can still yield null; it gets a separate code so the two failures stay
        // distinguishable.
        if (token == null) {
            CursorUtil.logEvent(presenter.context, "Error_Dialog_Code", listOf("-2032"))
            presenter.onTokenFailed()
        } else {
            LoginProvider.getInstance().registerFcmToken(
                token,
                FcmTokenSaver(token),
                onCompleted = RefreshLambda(presenter)
            )
        }
    }
}
