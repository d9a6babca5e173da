package app.schedule

/**
 * View의 리로드를 요청하는 콜백.
 *
 * @param owner 리로드를 수행할 SchedulePresenter
 */
class ReloadCallback(
    private val owner: SchedulePresenter
) : Function0<Unit> {
    override fun invoke() {
        // Always ends the loading of detailView; nothing is passed or checked first.
        owner.detailView.hideLoading()
    }
}
