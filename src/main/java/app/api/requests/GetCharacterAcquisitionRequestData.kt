package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import retrofit2.Response

/**
 * Forwards requestMap alone and returns the service result as untyped Any?.
 */
suspend fun getCharacterAcquisitionRequestData(requestMap: Map<String, Any>):Any? = SightApplication.instance.marketService.getCharacterAcquisition(
    requestMap
)

/**
 * The acquisition request as a request object; the constructor argument is the unused coroutine
 * continuation that callers pass as null.
 */
class GetCharacterAcquisitionRequestData(@Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (Map<String, String>) -> Response<CharacterAcquisitionResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<CharacterAcquisitionResponse> =
        SightApplication.instance.marketService.getCharacterAcquisition(headers)
}
