/*
 * Calls the payment service's acquireTorveNor with only the given headers; the class takes no
 * constructor arguments.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.TorveNorResponse

class TorveNorRequestData() : RequestData<TorveNorResponse> {
    override suspend operator fun invoke(options : Headers): Response<TorveNorResponse> {
        return SightApplication.instance.paymentService.acquireTorveNor(options)
    }
}
