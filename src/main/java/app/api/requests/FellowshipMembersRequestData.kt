/*
 * Fetches fellowship members as an unwrapped body from the suspend function, or as a full response
 * from the RequestData class.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import retrofit2.Response

// 会員情報一覧の取得通信を定義する。
suspend fun fellowshipMembersRequestData(
    scope: Map<*, *>,
    fellowshipId: String,
    dayShift: Long
): FellowshipMembersResponse? {
    // A failed response also gives null from body(), the same as a missing body.
    return SightApplication.Companion.fellowshipService.getFellowshipMembers(
        scope,
        fellowshipId,
        dayShift
    ).body()
}

/** Fetches the members of fellowshipId changed after dayShift. */
class FellowshipMembersRequestData(
    private val fellowshipId: String,
    private val dayShift: Long
) : RequestData<FellowshipMembersResponse> {
    /**
     * The caller supplies headers on each call, while fellowshipId and dayShift stay fixed for the
     * instance.
     */
    override suspend fun invoke(headers: Headers): Response<FellowshipMembersResponse> =
        SightApplication.instance.fellowshipService.getFellowshipMembers(headers, fellowshipId, dayShift)
}
