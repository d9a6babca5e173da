package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response

/**
 * Request class for getting fellowship recruitings model
 */
class FellowshipRecruitingsRequest(
    private val dataCenter: String,
    private val jobList: List<String>,
    private val queryParams: Map<String, String>
) {
    /**
     * Execute the request to get fellowship recruitings
     */
    suspend operator fun invoke(params: Map<String, String>): Response<FellowshipRecruitingResponse> {
        // The queryParams are fixed at construction and are passed apart from the per-call params,
        // together with dataCenter and jobList.
        return SightApplication.instance.fellowshipService.getFellowshipRecruitingsRfine(
            params, dataCenter, jobList, queryParams
        )
    }
}
