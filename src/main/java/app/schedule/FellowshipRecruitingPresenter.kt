/*
 * Starts an asynchronous recruiting search and routes its result to handlers that hold this
 * presenter. The isJob flag chooses between a request without the job list and one that also sends
 * it. Each branch has its own success handler and second callback.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.FellowshipRecruitingRequest
import app.api.requests.FellowshipRecruitingsRequest
import app.api.requests.SightInstanceHolder
import app.sight.repository.ItemListView
import java.util.HashMap

class FellowshipRecruitingPresenter(val fellowshipRecruitingView:ItemListView) {
    fun loadRecruits(accessToken:String, isJob:Boolean,
                     requestParams:HashMap<String, String?>, job:List<String>){
        // Called before either branch, so the loading call happens whichever request is sent.
        fellowshipRecruitingView.showLoading(false)
        if(!isJob){
            // The params map is cast to non-null values without a check, so null values reach the
            // request as they are.
            SightInstanceHolder.getInstance().requestAsync(
                BaseApiProvider.ApiRequestData(
                    FellowshipRecruitingRequest(
                        accessToken,
                        requestParams as Map<String, String>)::invoke,
                    null,
                    RecruitmentResponseHandler(
                        this
                    ), null, LogoutCallback(this), false, false, null
                )
            )
        }else{
            // This branch passes HideLoadingAction2 in the position where the other branch passes
            // LogoutCallback.
            SightInstanceHolder.getInstance().requestAsync(
                BaseApiProvider.ApiRequestData(
                    FellowshipRecruitingsRequest(
                        accessToken,
                        job,
                        requestParams as Map<String, String>)::invoke,
                    null,
                    RecruitmentListHandler(
                        this
                    ), null, HideLoadingAction2(this), false, false, null
                )
            )

        }
    }
}
