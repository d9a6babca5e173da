/*
 * Fetches a fellowship's survey results in two forms: a suspend function that unwraps the Retrofit
 * body, and a RequestData class that keeps its arguments and returns the whole response.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import retrofit2.Response

// フェローシップのアンケート結果の取得通信を定義する。
suspend fun fellowshipEnqueteResultRequestData(
    scope: Map<*, *>,
    fellowshipId: String,
    dayShift: Long,
    changedAt: Long
): com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse? {
    // body() is null for a failed response as well as for an empty one, so a null result does not
    // tell the caller which case happened.
    return SightApplication.Companion.fellowshipService.getFellowshipEnqueteResult(
        scope,
        fellowshipId,
        dayShift,
        changedAt
    ).body()
}

/** Fetches the survey results of fellowshipId; dayShift and changedAt go out in this order. */
class FellowshipEnqueteResultRequestData(
    private val fellowshipId: String,
    private val dayShift: Long,
    private val changedAt: Long
) : RequestData<FellowshipEnqueteResultsResponse> {
    /**
     * The arguments are fixed at construction, so each call on one instance repeats the same
     * query.
     */
    override suspend fun invoke(headers: Headers): Response<FellowshipEnqueteResultsResponse> =
        SightApplication.instance.fellowshipService.getFellowshipEnqueteResult(headers, fellowshipId, dayShift, changedAt)
}
