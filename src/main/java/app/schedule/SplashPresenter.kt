package app.schedule

import android.content.Context
import app.sight.repository.HeaderView

/**
 * 스플래시 화면의 Presenter.
 *
 * runDelayed()를 지연 없이 바로 실행하도록 재정의한다.
 *
 * @param context 애플리케이션 컨텍스트
 * @param splashView 스플래시 화면 View
 */
class SplashPresenter(
    context: Context,
    splashView: HeaderView
) : BasePresenter(context, splashView) {

    /**
     * 전략을 즉시 실행한다.
     *
     * @param strategy 실행할 진입 전략
     */
    override fun runDelayed(strategy: () -> Unit) {
        // Runs synchronously on the caller's thread, so strategy finishes before runDelayed
        // returns.
        strategy()
    }
}
