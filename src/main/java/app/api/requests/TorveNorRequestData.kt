package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Takes no arguments: the login bonus call depends only on the headers.
 */
class TorveNorRequestData() : RequestData {
    override suspend operator fun invoke(options : Headers): Response<AcquireTorveNorResponse> {
        return SightApplication.instance.paymentService.acquireTorveNor(options)
    }
}
