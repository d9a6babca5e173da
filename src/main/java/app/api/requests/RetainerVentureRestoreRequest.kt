package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import retrofit2.Response

/** Asks the server to restore its venture cache, of the character or of the retainer [data] names. */
class RetainerVentureRestoreRequest(
    private val data: RestoreRetainerVentureRequest
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.itemService.restoreRetainerVenture(headers, data)
}
