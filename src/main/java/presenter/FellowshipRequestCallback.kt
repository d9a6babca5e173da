package presenter

import app.model.RecruitmentInfo
import app.schedule.FellowshipRecruitingDetailPresenter

/** After the request to join the fellowship detail has gone through: tells the screen it is joined. */
class FellowshipRequestCallback(
    private val detail: RecruitmentInfo,
    private val presenter: FellowshipRecruitingDetailPresenter,
) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        presenter.fellowshipRecruitingDetailView.hideLoading()
        presenter.fellowshipRecruitingDetailView.showFavorite(detail)
    }
}
