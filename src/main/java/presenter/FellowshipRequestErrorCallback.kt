package presenter

import app.schedule.FellowshipRecruitingDetailPresenter

/** A failed request to join a fellowship: takes the loading state down and shows the error. */
class FellowshipRequestErrorCallback(
    private val presenter: FellowshipRecruitingDetailPresenter,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        presenter.fellowshipRecruitingDetailView.hideLoading()
        presenter.fellowshipRecruitingDetailView.showErrorDialog(e, null)
    }
}
