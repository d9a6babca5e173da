/*
 * Shows the recruitment list from the response on the view.
 */
package app.schedule

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

class RecruitmentListHandler(
    val owner: FellowshipRecruitingPresenter,
) : (FellowshipRecruitingResponse?) -> Unit {

    override fun invoke(
        response: FellowshipRecruitingResponse?,
    ) {
        // A null response or null recruitments list returns early, leaving the view unchanged.
        owner.fellowshipRecruitingView.showItemList(response?.recruitments ?: return)
    }
}
