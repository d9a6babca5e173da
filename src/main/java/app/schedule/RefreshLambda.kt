package app.schedule

/**
 * presenter の onRefresh を呼ぶラムダ
 */
internal class RefreshLambda(val presenter: BasePresenter) : Function0<Unit> {
    /**
     * Runs presenter.onRefresh whenever the holder invokes this function.
     */
    override fun invoke() {
        presenter.onRefresh()
    }
}
