/*
 * Suspend request function that, given the request headers, sends a Join body naming one
 * fellowship to the fellowship service.
 */
package api

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest as FellowshipBody
import retrofit2.Response

/** Asks to join the fellowship fid. */
class FellowshipRequest(private val fid: String) : suspend (Map<String, String>) -> Response<Void?> {

    /**
     * The request DTO is imported as FellowshipBody because this class uses the name
     * FellowshipRequest.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.fellowshipService.join(headers, FellowshipBody.Join(fid))
}
