/*
 * Callback that clears the fellowship list's busy state, then hides the loading indicator.
 */
package app.schedule

class HideLoadingAction2(
    private val presenter: FellowshipRecruitingPresenter,
) : Function0<Unit> {
    override fun invoke() {
        val view = presenter.fellowshipRecruitingView
        view.setItemListBusy(false)
        view.hideLoading()
    }
}
