/*
 * Fetches enquete items for one fellowship from the fellowship service, keyed by the fellowship id
 * and two sheet ids fixed at construction.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse

class FellowshipEnqueteRequestData(
        private val fellowshipId: String,
        private val cweSheetId: Long,
        private val cwrSheetId: Long,
    ) : RequestData<FellowshipEnqueteResponse> {

    /**
     * Named arguments map the stored ids onto the service call, and the caller's headers go in as
     * its options parameter.
     */
    override suspend operator fun invoke(headers: Headers): Response<FellowshipEnqueteResponse> {
        return SightApplication
            .instance
            .fellowshipService
            .getFellowshipEnqueteItem(
                options = headers,
                fellowshipId = fellowshipId,
                cweSheetId = cweSheetId,
                cwrSheetId = cwrSheetId
            )
    }
}
