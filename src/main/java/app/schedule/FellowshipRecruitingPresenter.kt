package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.FellowshipRecruitingRequest
import app.api.requests.FellowshipRecruitingsRequest
import app.api.requests.SightInstanceHolder
import app.sight.repository.ItemListView
import java.util.HashMap

/**
 * Requests recruitment listings and hands results to handlers that call back into this presenter.
 */
class FellowshipRecruitingPresenter(val fellowshipRecruitingView:ItemListView) {
    fun loadRecruits(accessToken:String, isJob:Boolean,
                     requestParams:HashMap<String, String?>, job:List<String>){
        fellowshipRecruitingView.showLoading(false)
        // The single request ignores the job list. The job request sends it and uses a list
        // handler. The two also differ in the failure callback.
        if(!isJob){
            SightInstanceHolder.getInstance().requestApi(
                BaseApiProvider.ApiCall(
                    FellowshipRecruitingRequest(
                        accessToken,
                        requestParams),
                    null,
                    RecruitmentResponseHandler(
                        this
                    ), null, LogoutCallback(this), false, false, null, 390
                )
            )
        }else{
            SightInstanceHolder.getInstance().requestApi(
                BaseApiProvider.ApiCall(
                    FellowshipRecruitingsRequest(
                        accessToken,
                        job,
                        requestParams),
                    null,
                    RecruitmentListHandler(
                        this
                    ), null, HideLoadingAction2(this), false, false, null, 390
                )
            )

        }
    }
}
