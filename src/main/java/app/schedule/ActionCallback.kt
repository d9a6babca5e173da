package app.schedule

/**
 * 액션 콜백 어댑터.
 *
 * 호출되면 MarketNotificationPresenter의 View를 새로 고친다.
 *
 * @param presenter 시장 알림 Presenter
 */
class ActionCallback(
    private val presenter: MarketNotificationPresenter
) : Function0<Unit> {
    override fun invoke() {
        // Every invocation takes the save's loading down; nothing is passed or checked.
        presenter.settingsView.hideLoading()
    }
}
