/*
 * Reports a completed retainer venture to the item service, passing the retainer id, a language
 * string and a prebuilt RetainerVentureCompleteRequest.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse

class RetainerVentureCompleteRequestData(
    private val retainerId: String,
    private val lang: String,
    private val completeRetainerVentureRequest: RetainerVentureCompleteRequest
) : RequestData<RetainerVentureCompleteResponse> {

    /**
     * Every argument except the headers comes from the constructor, so repeated calls on one
     * instance send the same completion; the headers go in as the options parameter.
     */
    override suspend operator fun invoke(headers: Headers): Response<RetainerVentureCompleteResponse> {
        return SightApplication
                .instance
                .itemService
                .completeRetainerVenture(
                    options = headers,
                    retainerId = retainerId,
                    lang = lang,
                    completeRetainerVentureRequest = this.completeRetainerVentureRequest
                )
    }
}
